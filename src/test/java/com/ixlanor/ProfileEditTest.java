/*
 * Robolectric tests that drive the profile screens like a user and check what they save in the
 * "IxlaNorPreferences" store and in the static milestone list. Each test sets fields, clicks a
 * button, then uses next() to take the intent that was started and build the following screen from
 * it, so the screens run in the same order as in the app. setUp clears the static state so that
 * one test's milestones or ad flag cannot leak into another. midnight() and pick() give dates
 * without a time of day, so the saved millis can be compared exactly.
 */
package com.ixlanor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.DatePicker;

import com.torneto.cleanandsobertoolboxandroid.R;

import app.screens.ProfileFragment;
import app.screens.milestones.Milestone;
import app.screens.milestones.MilestoneList;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /**
     * The same store the activities write; the asserts read their saved values back from it.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("IxlaNorPreferences", Context.MODE_PRIVATE);
        // MilestoneList.MILESTONES is static, so achieved flags set by an earlier test would
        // otherwise still be set here.
        new MainActivity().resetMilestones();
        MainActivity.pendingAdFlag = false;
    }

    /**
     * Gives today at 00:00:00.000 local time, shifted by amount of field; for example
     * (DAY_OF_MONTH, -10) gives midnight ten days ago. The time is cleared before the shift, so
     * the result equals what is saved from a picker date, which has no time of day.
     */
    static Calendar midnight(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(field, amount);
        return c;
    }

    static void pick(DatePicker p, Calendar c) {
        // DatePicker months start at 0, like Calendar.MONTH, so the value passes through
        // unchanged.
        p.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    static Intent next(Activity a, Class<?> c) {
        // Removes the started intent from the queue and checks its target. If nothing was started,
        // i is null and the test fails here.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void setupStepsInOrderEndOnProfile() {
        ActivityEditName name = Robolectric.buildActivity(ActivityEditName.class).setup().get();
        name.userNameInput.setText("Sam");
        name.findViewById(R.id.next_btn_name).performClick();
        // Builds the date screen from the intent the name screen started, so it gets whatever
        // extras that intent carries.
        ActivityEditDate date = Robolectric.buildActivity(ActivityEditDate.class, next(name, ActivityEditDate.class)).setup().get();
        Calendar sober = midnight(Calendar.DAY_OF_MONTH, -10);
        pick(date.soberDatePicker, sober);
        date.findViewById(R.id.next_btn_date).performClick();
        ActivityEditCurrency cur = Robolectric.buildActivity(ActivityEditCurrency.class, next(date, ActivityEditCurrency.class)).setup().get();
        cur.addictionCostInput.setText("2.5");
        cur.findViewById(R.id.save_button).performClick();
        Intent toMain = next(cur, MainActivity.class);

        assertEquals("Sam", prefs.getString("user_name", null));
        assertEquals(sober.getTimeInMillis(), prefs.getLong("sober_date", -1));
        // 2.5 is exact as a float, so a delta of 0 is enough.
        assertEquals(2.5f, prefs.getFloat("cost_of_addiction", 0), 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Lets posted work such as the fragment transaction run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentByTag("fragment_profile") instanceof ProfileFragment);
    }

    @Test
    public void editProfileSavesEveryFieldAndBlanks() {
        ActivityEditProfile edit = Robolectric.buildActivity(ActivityEditProfile.class).setup().get();
        edit.userNameInput.setText("Kim");
        edit.phoneInput.setText("5550100");
        edit.addictionNameInput.setText("Alcohol");
        edit.addictionCostInput.setText("4");
        Calendar sober = midnight(Calendar.MONTH, -3);
        pick(edit.soberDatePicker, sober);
        // Set by hand so the save can be shown to clear it.
        MilestoneList.MILESTONES[14].achieved = true;
        edit.findViewById(R.id.save_button).performClick();
        next(edit, MainActivity.class);
        // Saving a new sober date cleared the flag that was set above.
        assertFalse(MilestoneList.MILESTONES[14].achieved);
        assertTrue(edit.isFinishing());
        assertEquals("Kim", prefs.getString("user_name", null));
        assertEquals("5550100", prefs.getString("sponsorPhoneNumber", null));
        assertEquals("Alcohol", prefs.getString("addiction_name", null));
        assertEquals(4f, prefs.getFloat("cost_of_addiction", 0), 0);
        assertEquals(sober.getTimeInMillis(), prefs.getLong("sober_date", -1));

        // Second pass: when fields are blank, the name falls back to the R.string.username text,
        // the phone and addiction keys are removed rather than stored empty, and the cost is
        // stored as -1.
        edit = Robolectric.buildActivity(ActivityEditProfile.class).setup().get();
        edit.userNameInput.setText("");
        edit.phoneInput.setText("");
        edit.addictionNameInput.setText("");
        edit.addictionCostInput.setText("");
        edit.findViewById(R.id.save_button).performClick();
        assertEquals(edit.getString(R.string.username), prefs.getString("user_name", null));
        assertFalse(prefs.contains("sponsorPhoneNumber"));
        assertFalse(prefs.contains("addiction_name"));
        assertEquals(-1f, prefs.getFloat("cost_of_addiction", 0), 0);
    }

    @Test
    public void editProfileKeepsRewardChoiceAndDateFormatAndTakesANonNumberCostAsBlank() {
        // commit() writes at once, so the screen built next reads these values.
        prefs.edit().putBoolean("reward_notifications", false).putString("date_format", "dd/MM/yyyy").commit();
        ActivityEditProfile edit = Robolectric.buildActivity(ActivityEditProfile.class).setup().get();
        // "." does not parse as a number, so it is saved like a blank cost (-1). The other
        // preferences stay as they were.
        edit.addictionCostInput.setText(".");
        edit.findViewById(R.id.save_button).performClick();
        assertFalse(prefs.getBoolean("reward_notifications", true));
        assertEquals("dd/MM/yyyy", prefs.getString("date_format", null));
        assertEquals(-1f, prefs.getFloat("cost_of_addiction", 0), 0);
    }

    @Test
    public void milestoneDatesHalfYearAndResetOnNewDate() {
        // Twenty months ago, moved to the 1st so that adding months never lands on a short month's
        // end. Eighteen months (ms[10]) have passed; twenty-four (ms[11]) have not, but ms[11]
        // still has its date worked out.
        Calendar sober = midnight(Calendar.MONTH, -20);
        sober.set(Calendar.DAY_OF_MONTH, 1);
        prefs.edit().putLong("sober_date", sober.getTimeInMillis()).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Milestone[] ms = MilestoneList.MILESTONES;
        // 1.5 years = 1 year + 6 months; the walk stops at 2 years
        Calendar c = (Calendar) sober.clone();
        c.add(Calendar.YEAR, 1);
        c.add(Calendar.MONTH, 6);
        assertTrue(ms[10].achieved);
        assertEquals(c.getTimeInMillis(), ms[10].dateMillis);
        c.add(Calendar.MONTH, 6);
        assertFalse(ms[11].achieved);
        assertEquals(c.getTimeInMillis(), ms[11].dateMillis);

        // Picking yesterday and clicking next clears every achieved flag before the list is worked
        // out again.
        ActivityEditDate date = Robolectric.buildActivity(ActivityEditDate.class).setup().get();
        Calendar yesterday = midnight(Calendar.DAY_OF_MONTH, -1);
        pick(date.soberDatePicker, yesterday);
        date.findViewById(R.id.next_btn_date).performClick();
        for (Milestone m : ms) assertFalse(m.achieved);
        // With one day sober, ms[0] counts as reached and ms[1] does not.
        main.updateSoberMilestones();
        assertTrue(ms[0].achieved);
        assertFalse(ms[1].achieved);
    }
}
