/*
 * Shows the user name and saves it under user_name in IxlaNorPreferences, then opens
 * ActivityEditDate.
 */
package com.ixlanor;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torneto.cleanandsobertoolboxandroid.R;

import app.screens.ProfileFragment;

public class ActivityEditName extends Activity implements View.OnClickListener{

    public EditText userNameInput;

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String savedName;

        setContentView(R.layout.activity_edit_name);
        userNameInput = (EditText)findViewById(R.id.user_name_text);
        ActionBar actionBar = this.getActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Show the saved user name, if any.
        SharedPreferences preferences = this.getSharedPreferences("IxlaNorPreferences", MODE_PRIVATE);
        savedName = preferences.getString("user_name", null);
        if(savedName != null){
            userNameInput.setText(savedName);
        }
        this.findViewById(R.id.next_btn_name).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.next_btn_name){
            SharedPreferences.Editor editor = getSharedPreferences("IxlaNorPreferences", MODE_PRIVATE).edit();
            String tempName = userNameInput.getText().toString();
            // An empty field is not stored as empty text. It is replaced with the default name
            // from the username string resource, so user_name holds text once this screen is
            // saved.
            if(tempName.length() > 0) {
                editor.putString("user_name", tempName);
            } else {
                editor.putString("user_name", getString(R.string.username));
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so ActivityEditDate already sees the new name.
            editor.apply();
            // A fresh ProfileFragment is left in the static pendingAdFragment here, and again by
            // ActivityEditDate and ActivityEditCurrency, before the next screen opens.
            MainActivity.pendingAdFragment = new ProfileFragment();
            startActivity(new Intent(ActivityEditName.this, ActivityEditDate.class));
        }
    }
}
