/*
 * Lets the user pick the sober date, stores it under sober_date as epoch milliseconds at local
 * midnight, and then opens ActivityEditCurrency. onCreate seeds the picker from the stored value
 * and onClick reads the picker back, so both depend on the same preferences file and key.
 */
package com.ixlanor;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.torneto.cleanandsobertoolboxandroid.R;

import app.screens.ProfileFragment;

import java.util.Calendar;

public class ActivityEditDate extends Activity implements View.OnClickListener{

    public DatePicker soberDatePicker;

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long savedSoberDate;

        setContentView(R.layout.activity_edit_sober_date);
        soberDatePicker = (DatePicker)findViewById(R.id.sober_date);
        ActionBar actionBar = this.getActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        SharedPreferences preferences = this.getSharedPreferences("IxlaNorPreferences", MODE_PRIVATE);
        // Now find the sober date
        savedSoberDate = preferences.getLong("sober_date", -1);

        // -1 is the default when the key was never written, and only then does the picker keep its
        // own starting date, which is today.
        if(savedSoberDate != -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(savedSoberDate);
            soberDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        // Capping the picker at one second before now keeps a future day from being chosen.
        soberDatePicker.setMaxDate(System.currentTimeMillis() - 1000);
        this.findViewById(R.id.next_btn_date).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        long soberDateTimeMillis;

        if(v.getId() == R.id.next_btn_date){
            MainActivity mainActivity = new MainActivity();
            // Reset milestones since the sober date may have changed.
            mainActivity.resetMilestones();
            SharedPreferences.Editor editor = getSharedPreferences("IxlaNorPreferences", MODE_PRIVATE).edit();

            // Calendar.getInstance starts at the current moment, so every field below the day is
            // cleared; otherwise the stored value would carry the time the button was pressed.
            // Month is zero-based in both DatePicker and Calendar, so it passes through unchanged.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, soberDatePicker.getYear());
            cal.set(Calendar.MONTH, soberDatePicker.getMonth());
            cal.set(Calendar.DAY_OF_MONTH, soberDatePicker.getDayOfMonth());
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);

            soberDateTimeMillis = cal.getTimeInMillis();

            editor.putLong("sober_date", soberDateTimeMillis);
            editor.apply();
            MainActivity.pendingAdFragment = new ProfileFragment();
            startActivity(new Intent(ActivityEditDate.this, ActivityEditCurrency.class));
        }
    }
}
