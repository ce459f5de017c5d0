/*
 * Edits the whole profile on one screen: user name, sponsor phone, addiction name, sober date and
 * addiction cost, all kept in the IxlaNorPreferences store. onCreate copies each stored value into
 * its view. onClick reads the views back, applies the same defaults and conversions as the
 * single-field screens, writes every key through one editor, and returns to MainActivity with the
 * profile fragment queued. The dateFormat field carries date_format from onCreate to onClick so it
 * is written back unchanged.
 */
package com.ixlanor;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.torneto.cleanandsobertoolboxandroid.R;

import app.screens.ProfileFragment;

import java.util.Calendar;
import java.util.Currency;

public class ActivityEditProfile extends Activity implements View.OnClickListener{

    public EditText userNameInput;
    public EditText phoneInput;
    public EditText addictionNameInput;
    public EditText addictionCostInput;
    public TextView currencySymbolView;
    public DatePicker soberDatePicker;
    /**
     * This screen has no view for this value; it only holds it between onCreate and onClick.
     */
    public String dateFormat;

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar calendar;
        long savedSoberDate;
        float savedCostOfAddiction;
        String savedName;
        String savedPhone;
        String savedAddictionName;
        String symbol;

        setContentView(R.layout.activity_edit_profile);
        userNameInput = (EditText)findViewById(R.id.user_name_text);
        phoneInput = (EditText)findViewById(R.id.phone_text);
        addictionNameInput = (EditText)findViewById(R.id.addiction_name);
        addictionCostInput = (EditText)findViewById(R.id.addiction_cost);
        soberDatePicker = (DatePicker)findViewById(R.id.sober_date);
        currencySymbolView = (TextView)findViewById(R.id.cur_symbol);
        ActionBar actionBar = this.getActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        SharedPreferences preferences = this.getSharedPreferences("IxlaNorPreferences", MODE_PRIVATE);
        savedName = preferences.getString("user_name", null);
        if(savedName != null){
            userNameInput.setText(savedName);
        }
        savedPhone = preferences.getString("sponsorPhoneNumber", null);
        if(savedPhone != null){
            phoneInput.setText(savedPhone);
        }
        savedAddictionName = preferences.getString("addiction_name", null);
        if(savedAddictionName != null){
            addictionNameInput.setText(savedAddictionName);
        }
        // If the key was never set this is null, and putString with null later removes the key, so
        // it stays unset.
        dateFormat = preferences.getString("date_format", null);

        // Now find the sober date
        savedSoberDate = preferences.getLong("sober_date", -1);

        if(savedSoberDate != -1) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(savedSoberDate);
            soberDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        // This uses the same one-second-before-now cap as ActivityEditDate, so no future day can
        // be picked.
        soberDatePicker.setMaxDate(System.currentTimeMillis() - 1000);

        // Cost of addiction
        savedCostOfAddiction = preferences.getFloat("cost_of_addiction", 0);
        Currency currency = Currency.getInstance(this.getResources().getConfiguration().locale);
        symbol = currency.getSymbol();
        currencySymbolView.setText(symbol);
        // A blank save stores -1, which leaves the field empty.
        if(savedCostOfAddiction > 0){
            // Any value that is not above zero leaves the field empty, whether it is the -1 marker
            // or a saved 0.
            addictionCostInput.setText(Float.toString(savedCostOfAddiction));
        }

        this.findViewById(R.id.save_button).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        long soberDateTimeMillis;

        if(v.getId() == R.id.save_button) {
            // Reset milestones since the sober date may have changed, as ActivityEditDate does.
            new MainActivity().resetMilestones();

            SharedPreferences preferences = getSharedPreferences("IxlaNorPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // This writes back the current reward_notifications value, with true as the default,
            // so an absent key becomes explicitly true. The check before apply repeats the true
            // case.
            editor.putBoolean("reward_notifications", preferences.getBoolean("reward_notifications", true));
            String costInput = addictionCostInput.getText().toString();
            String tempName = userNameInput.getText().toString();
            String tempAddictionName = addictionNameInput.getText().toString();
            String tempPhoneNumber = phoneInput.getText().toString();

            // As in ActivityEditDate, the picker's day replaces today's date and the time of day
            // is cleared, so sober_date is stored as local midnight in epoch milliseconds.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, soberDatePicker.getYear());
            cal.set(Calendar.MONTH, soberDatePicker.getMonth());
            cal.set(Calendar.DAY_OF_MONTH, soberDatePicker.getDayOfMonth());
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);

            soberDateTimeMillis = cal.getTimeInMillis();

            if (tempName.length() > 0) {
                editor.putString("user_name", tempName);
            } else {
                editor.putString("user_name", getString(R.string.username));
            }
            if (tempPhoneNumber.length() > 0) {
                editor.putString("sponsorPhoneNumber", tempPhoneNumber);
                // The permission is requested only when a number was entered and CALL_PHONE is not
                // yet granted. The request shows a system dialog and does not block, so the keys
                // below are written whatever the user answers; request code 1 tags it in any
                // result callback.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ActivityEditProfile.this,
                            new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                }
            } else {
                // A blank phone or addiction name stores null, which removes the key, so the null
                // checks in onCreate leave those fields empty next time.
                editor.putString("sponsorPhoneNumber", null);
            }
            if (tempAddictionName.length() > 0) {
                editor.putString("addiction_name", tempAddictionName);
            } else {
                editor.putString("addiction_name", null);
            }
            editor.putString("date_format", dateFormat);
            float cost;
            // A blank cost, or one that is no number such as ".", is stored as -1 to mean not set,
            // the same as in ActivityEditCurrency.
            if (costInput.length() > 0) {
                try {
                    cost = Float.parseFloat(costInput);
                } catch (NumberFormatException e) {
                    cost = -1;
                }
            } else {
                cost = -1;
            }
            // For example, a cost typed as 4,50 fails Float.parseFloat because of the comma and is
            // stored as -1, so the field opens empty next time.
            editor.putFloat("cost_of_addiction", cost);

            editor.putLong("sober_date", soberDateTimeMillis);
            if (preferences.getBoolean("reward_notifications", true)) {
                editor.putBoolean("reward_notifications", true);
            }
            // One apply commits all these keys together, so readers never see a half-saved
            // profile.
            editor.apply();
            MainActivity.pendingAdFragment = new ProfileFragment();
            startActivity(new Intent(ActivityEditProfile.this, MainActivity.class));
            // finish removes this screen, so going back from MainActivity does not return to the
            // editor.
            this.finish();
        }
    }
}
