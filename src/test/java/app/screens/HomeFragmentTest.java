/*
 * Robolectric tests of the home screen. Each starts MainActivity through
 * MainActivityTest.startReturning and checks the sober text or setup button, and the title of the
 * latest dialog.
 */
package app.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ixlanor.ActivityEditName;
import com.ixlanor.MainActivity;
import com.ixlanor.MainActivityTest;
import com.torneto.cleanandsobertoolboxandroid.R;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void withSoberDateShowsSoberTimeAndTheRatePromptOnItsDay() {
        // A sober date ten days back is saved under sober_date before the activity starts, so the
        // text ends with "10 days" and the setup button is hidden.
        Calendar sober = Calendar.getInstance();
        sober.add(Calendar.DAY_OF_MONTH, -10);
        RuntimeEnvironment.getApplication().getSharedPreferences("IxlaNorPreferences", 0).edit()
                .putLong("sober_date", sober.getTimeInMillis()).apply();
        // In these tests startReturning(4) leads to the rate prompt and startReturning(5) below
        // leads to the upgrade prompt.
        MainActivity main = MainActivityTest.startReturning(4);

        TextView text = (TextView) main.findViewById(R.id.home_sober_text);
        assertEquals(main.getString(R.string.sober_message) + "\n10 days", text.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.home_setup_button).getVisibility());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.rate_title), shadowOf(prompt).getTitle().toString());
    }

    @Test
    public void withoutSoberDateOffersSetupAndTheUpgradePromptOnItsDay() {
        // No sober_date is written, so the sober text is hidden and tapping setup starts
        // ActivityEditName.
        MainActivity main = MainActivityTest.startReturning(5);

        assertEquals(View.GONE, main.findViewById(R.id.home_sober_text).getVisibility());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.pro_title), shadowOf(prompt).getTitle().toString());
        main.findViewById(R.id.home_setup_button).performClick();
        assertEquals(ActivityEditName.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
