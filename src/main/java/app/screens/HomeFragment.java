package app.screens;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixlanor.ActivityEditName;
import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

import java.util.Calendar;

/**
 * The home screen: the sober time when a sober date is saved, otherwise a button that starts the
 * step-by-step setup. Each time it shows, the rate and upgrade prompts get their chance.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        Button setupButton = (Button) rootView.findViewById(R.id.home_setup_button);
        setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivityEditName.class));
            }
        });
        return rootView;
    }

    /**
     * The text is rebuilt on every resume, so it is current after the setup steps return here.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = (MainActivity) getActivity();

        SharedPreferences prefs = activity.getSharedPreferences("IxlaNorPreferences", Context.MODE_PRIVATE);
        // -1 means no sober date is saved.
        long savedSoberDate = prefs.getLong("sober_date", -1);

        TextView soberText = (TextView) getView().findViewById(R.id.home_sober_text);
        Button setupButton = (Button) getView().findViewById(R.id.home_setup_button);
        if (savedSoberDate != -1) {
            Calendar soberDate = Calendar.getInstance();
            soberDate.setTimeInMillis(savedSoberDate);
            soberText.setText(activity.buildSoberMessage(soberDate));
            soberText.setVisibility(View.VISIBLE);
            setupButton.setVisibility(View.GONE);
        } else {
            soberText.setVisibility(View.GONE);
            setupButton.setVisibility(View.VISIBLE);
        }

        activity.showRatePrompt();
        // No upgrade prompt in the pro package, as for ads.
        if (!activity.getPackageName().contains("pro")) {
            activity.showUpgradePrompt();
        }
    }
}
