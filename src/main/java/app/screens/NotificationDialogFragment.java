/*
 * Builds an alert dialog with two check boxes, preset from the saved daily_notifications and
 * reward_notifications preferences. OK writes both values back in one edit and then schedules or
 * cancels the daily alarm through DailyNotificationAlarmReceiver, so the alarm follows the box;
 * the reward choice is only stored. Cancel closes the dialog without saving anything or touching
 * the alarm.
 */
package app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.ixlanor.alarm.DailyNotificationAlarmReceiver;
import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * Lets the user turn the daily and the reward notifications on or off. OK saves both choices and
 * arms or cancels the daily alarm to match.
 */
public class NotificationDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        final SharedPreferences prefs = context.getSharedPreferences("IxlaNorPreferences", Context.MODE_PRIVATE);

        // The null parent fits here because the AlertDialog, not a view group, takes this view
        // through setView.
        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_notifications, null);
        final CheckBox dailyBox = (CheckBox) content.findViewById(R.id.daily_notifications_checkbox);
        final CheckBox rewardBox = (CheckBox) content.findViewById(R.id.reward_notifications_checkbox);
        // Daily notifications count as on when never saved, as BootReceiver reads them.
        dailyBox.setChecked(prefs.getBoolean("daily_notifications", true));
        // Reward notifications count as off until a choice is saved.
        rewardBox.setChecked(prefs.getBoolean("reward_notifications", false));

        return new AlertDialog.Builder(context)
                .setTitle(R.string.notifications_title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply writes to disk in the background, but the new values are already
                        // in the in-memory preferences once it returns.
                        prefs.edit()
                                .putBoolean("daily_notifications", dailyBox.isChecked())
                                .putBoolean("reward_notifications", rewardBox.isChecked())
                                .apply();

                        DailyNotificationAlarmReceiver daily = new DailyNotificationAlarmReceiver();
                        if (dailyBox.isChecked()) {
                            daily.scheduleAlarm(context);
                        } else {
                            daily.cancelAlarm(context);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
