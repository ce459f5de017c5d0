/*
 * Fills the profile layout from the IxlaNorPreferences file each time its view is created: user
 * name, addiction name, a call button for a saved sponsor number and, once a sober date exists,
 * the sober time, the money saved and one row for each milestone in MilestoneList.MILESTONES.
 * Without a sober date it stops after the name part and shows only a setup button that starts
 * ActivityEditName. On resume it relabels the activity's top button to Edit, points it at
 * ActivityEditProfile and has the activity rebuild its options menu.
 */
package app.screens;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlanor.ActivityEditName;
import com.ixlanor.ActivityEditProfile;
import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

import app.screens.milestones.Milestone;
import app.screens.milestones.MilestoneList;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;

/**
 * The "rewards" screen: user name, addiction, sober time, money saved and the milestones that
 * MainActivity.updateSoberMilestones has marked. Without a saved sober date it offers the setup
 * steps instead. The action bar's top button reads Edit here and opens ActivityEditProfile.
 */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        final MainActivity activity = (MainActivity) getActivity();
        SharedPreferences prefs = activity.getSharedPreferences("IxlaNorPreferences", Context.MODE_PRIVATE);

        TextView userNameView = (TextView) rootView.findViewById(R.id.profile_user_name);
        // Falls back to the username string resource when no name is saved.
        userNameView.setText(prefs.getString("user_name", getString(R.string.username)));

        TextView addictionNameView = (TextView) rootView.findViewById(R.id.profile_addiction_name);
        String addictionName = prefs.getString("addiction_name", null);
        // The addiction view stays in its layout state unless a name has been saved.
        if (addictionName != null) {
            addictionNameView.setText(addictionName);
            addictionNameView.setVisibility(View.VISIBLE);
        }

        final String sponsorPhone = prefs.getString("sponsorPhoneNumber", null);
        if (sponsorPhone != null) {
            Button callButton = (Button) rootView.findViewById(R.id.profile_call_sponsor);
            callButton.setVisibility(View.VISIBLE);
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_CALL places the call directly instead of opening the dialer with the
                    // number filled in.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sponsorPhone)));
                }
            });
        }

        // -1 is the marker for no saved sober date, as on the home screen.
        long savedSoberDate = prefs.getLong("sober_date", -1);
        if (savedSoberDate == -1) {
            // No sober date yet: offer the setup steps instead of the numbers.
            Button setupButton = (Button) rootView.findViewById(R.id.profile_setup_button);
            setupButton.setVisibility(View.VISIBLE);
            setupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), ActivityEditName.class));
                }
            });
            // Returning here leaves the sober time, money and milestone views in their layout
            // state.
            return rootView;
        }

        Calendar soberDate = Calendar.getInstance();
        soberDate.setTimeInMillis(savedSoberDate);

        TextView soberTimeView = (TextView) rootView.findViewById(R.id.profile_sober_time);
        soberTimeView.setText(activity.buildSoberMessage(soberDate));
        soberTimeView.setVisibility(View.VISIBLE);

        // A blank cost is saved as -1, so only a positive cost gives a sum.
        float cost = prefs.getFloat("cost_of_addiction", 0);
        if (cost > 0) {
            // The symbol comes from the currency of the device locale, not from any saved setting.
            String symbol = Currency.getInstance(getResources().getConfiguration().locale).getSymbol();
            // Worked example: a cost of 12.5 and daysSince returning 10 give 125.0, shown as the
            // symbol followed by 125.00.
            double saved = (double) cost * activity.daysSince(soberDate);
            TextView moneyView = (TextView) rootView.findViewById(R.id.profile_money_saved);
            moneyView.setText(getString(R.string.profile_money_saved, symbol + String.format("%.2f", saved)));
            moneyView.setVisibility(View.VISIBLE);
        }

        rootView.findViewById(R.id.profile_milestones_title).setVisibility(View.VISIBLE);
        LinearLayout milestonesView = (LinearLayout) rootView.findViewById(R.id.profile_milestones);
        // One medium-length date format is shared by every achieved milestone row.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        for (Milestone milestone : MilestoneList.MILESTONES) {
            // 1.5 keeps its fraction; whole amounts drop the ".0".
            String amount = (milestone.amount == Math.floor(milestone.amount))
                    ? Integer.toString((int) milestone.amount) : Double.toString(milestone.amount);
            // For example an amount of 7.0 becomes "7", and the label is "7", a space, then the
            // unit.
            String label = amount + " " + milestone.unit;

            TextView row = new TextView(activity);
            // Achieved rows add the date the milestone was reached; the rest show only the label
            // and are disabled, which usually greys them out.
            if (milestone.achieved) {
                row.setText(getString(R.string.profile_milestone_achieved, label,
                        dateFormat.format(new Date(milestone.dateMillis))));
            } else {
                row.setText(label);
                row.setEnabled(false);
            }
            milestonesView.addView(row);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity.onCreateOptionsMenu shows the top button while this screen is visible.
        Button topButton = (Button) getActivity().findViewById(R.id.action_top_button);
        // Set on every resume, so the button reads Edit and opens the profile editor whenever this
        // screen comes back into view.
        topButton.setText(R.string.profile_edit);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivityEditProfile.class));
            }
        });
        // invalidateOptionsMenu makes the activity build its menu again, which runs
        // onCreateOptionsMenu.
        getActivity().invalidateOptionsMenu();
    }
}
