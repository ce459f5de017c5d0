/*
 * Edits the cost of the addiction and is the screen ActivityEditDate opens after the date is
 * saved. onCreate reads cost_of_addiction from the IxlaNorPreferences store and shows it beside
 * the currency symbol of the device locale. onClick writes the typed value back under that key and
 * returns to MainActivity with the profile screen queued.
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
import android.widget.TextView;

import com.torneto.cleanandsobertoolboxandroid.R;

import app.screens.ProfileFragment;

import java.util.Currency;

public class ActivityEditCurrency extends Activity implements View.OnClickListener{
    public EditText addictionCostInput;
    public TextView currencySymbolView;

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        float savedCostOfAddiction;
        String symbol;

        setContentView(R.layout.activity_edit_currency);
        addictionCostInput = (EditText)findViewById(R.id.addiction_cost);
        currencySymbolView = (TextView)findViewById(R.id.cur_symbol);
        ActionBar actionBar = this.getActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        SharedPreferences preferences = this.getSharedPreferences("IxlaNorPreferences", MODE_PRIVATE);
        savedCostOfAddiction = preferences.getFloat("cost_of_addiction", 0);
        if(savedCostOfAddiction < 0){
            savedCostOfAddiction = 0;
        }
        // The symbol follows the locale of the current configuration, so a change of device
        // language changes the symbol shown; the stored number carries no currency.
        Currency currency = Currency.getInstance(this.getResources().getConfiguration().locale);
        symbol = currency.getSymbol();
        currencySymbolView.setText(symbol);
        // Because of this check, a cost saved as exactly 0 also opens as an empty field, the same
        // as a cost that was never set.
        if(savedCostOfAddiction != 0){
            addictionCostInput.setText(Float.toString(savedCostOfAddiction));
        }
        this.findViewById(R.id.save_button).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.save_button){
            String costInput = addictionCostInput.getText().toString();
            SharedPreferences.Editor editor = getSharedPreferences("IxlaNorPreferences", MODE_PRIVATE).edit();
            float cost;
            // Empty input, or input that is no number such as ".", is stored as -1 to mean no cost
            // set. onCreate turns any negative value back into an empty field.
            if(costInput.length() > 0){
                try {
                    // For example, an input of 12.5 is stored as 12.5f and shown again as 12.5. An
                    // input of 3 comes back as 3.0, since Float.toString always writes a decimal
                    // part.
                    cost = Float.parseFloat(costInput);
                } catch (NumberFormatException e) {
                    cost = -1;
                }
            } else {
                cost = -1;
            }
            editor.putFloat("cost_of_addiction", cost);
            editor.apply();
            // The static pendingAdFragment is set to a fresh ProfileFragment before MainActivity
            // starts, and the intent carries returnToProfile as true.
            MainActivity.pendingAdFragment = new ProfileFragment();
            Intent intent = new Intent(ActivityEditCurrency.this, MainActivity.class);
            intent.putExtra("returnToProfile", true);
            startActivity(intent);
        }
    }
}
