/*
 * Robolectric tests of the profile screen, reached through the action_profile menu item. Each test
 * writes the user's values to the IxlaNorPreferences file, opens the profile, and checks the name,
 * sober time, money saved, milestone rows, edit button and sponsor call. When values are missing,
 * it checks that those views are hidden instead.
 */
package app.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlanor.ActivityEditName;
import com.ixlanor.ActivityEditProfile;
import com.ixlanor.MainActivity;
import com.ixlanor.MessagesTest;
import com.torneto.cleanandsobertoolboxandroid.R;

import app.screens.milestones.Milestone;
import app.screens.milestones.MilestoneList;

import java.text.DateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    SharedPreferences prefs;

    /**
     * MilestoneList.MILESTONES and MainActivity.pendingAdFlag are static, so both are reset before
     * each test to keep an earlier test's state out.
     */
    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("IxlaNorPreferences", Context.MODE_PRIVATE);
        new MainActivity().resetMilestones();
        MainActivity.pendingAdFlag = false;
    }

    MainActivity showProfile() {
        // setup drives the activity to resumed, and idling the main looper after the menu click
        // lets the fragment change finish before any view is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_profile);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void profileShowsSoberNumbersMilestonesEditAndSponsor() {
        Calendar sober = Calendar.getInstance();
        // The date is 400 days back, so at a cost of 3 per day the saving is 1200.00, matching the
        // money line.
        sober.setTimeInMillis(System.currentTimeMillis() - 400 * 86400000L);
        prefs.edit().putString("user_name", "Alex").putString("addiction_name", "Smoking")
                .putLong("sober_date", sober.getTimeInMillis()).putFloat("cost_of_addiction", 3f)
                .putString("sponsorPhoneNumber", "5551234").commit();
        MainActivity main = showProfile();
        assertEquals("Alex", text(main.findViewById(R.id.profile_user_name)));
        assertEquals("Smoking", text(main.findViewById(R.id.profile_addiction_name)));
        assertEquals(main.buildSoberMessage(sober), text(main.findViewById(R.id.profile_sober_time)));
        assertEquals("Money saved: $1200.00", text(main.findViewById(R.id.profile_money_saved)));

        // Row 9 is the one-year milestone, reached after 400 days, so it shows its date in medium
        // format. Row 10, 1.5 years, about 548 days, is not reached and shows its name alone.
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.profile_milestones);
        Calendar year = (Calendar) sober.clone();
        year.add(Calendar.YEAR, 1);
        assertEquals("1 year: reached on " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(year.getTime()),
                text(rows.getChildAt(9)));
        assertEquals("1.5 years", text(rows.getChildAt(10)));

        // On this screen the shared top action button reads Edit and opens ActivityEditProfile.
        TextView top = (TextView) main.findViewById(R.id.action_top_button);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("Edit", text(top));
        top.performClick();
        assertEquals(ActivityEditProfile.class.getName(),
                MessagesTest.started(main).getComponent().getClassName());

        // A saved sponsor number makes the call button start ACTION_CALL on "tel:" followed by
        // that number.
        main.findViewById(R.id.profile_call_sponsor).performClick();
        Intent call = MessagesTest.started(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());
    }

    @Test
    public void noNumberNoCostAndNoDate() {
        // With no sponsor number and a negative cost, both the call button and the money line are
        // hidden.
        prefs.edit().putLong("sober_date", System.currentTimeMillis()).putFloat("cost_of_addiction", -1f).commit();
        MainActivity main = showProfile();
        assertEquals(View.GONE, main.findViewById(R.id.profile_call_sponsor).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.profile_money_saved).getVisibility());

        // Without a sober date no milestone is achieved, the sober time is hidden and setup opens
        // ActivityEditName.
        prefs.edit().remove("sober_date").commit();
        main = showProfile();
        for (Milestone m : MilestoneList.MILESTONES) assertFalse(m.achieved);
        assertEquals(View.GONE, main.findViewById(R.id.profile_sober_time).getVisibility());
        main.findViewById(R.id.profile_setup_button).performClick();
        assertEquals(ActivityEditName.class.getName(),
                MessagesTest.started(main).getComponent().getClassName());
    }
}
