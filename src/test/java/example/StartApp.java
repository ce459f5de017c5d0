/*
 * Run as a JUnit test, it makes no assertions. It launches SplashActivity with no network, moves
 * the main looper 5.5 seconds ahead so the splash starts its next screen, and builds MainActivity
 * from that intent. It then prints the action bar, the options menu, the home fragment, the drawer
 * rows and any dialog that is showing. print() walks each view tree depth first and prints one
 * line per visible text, checkbox, button or labelled icon.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.*;
import com.ixlanor.*;
import com.torneto.cleanandsobertoolboxandroid.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Not a test: starts the app as the launcher does and prints its screens. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // With no active network, the app sees no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService("connectivity")).setActiveNetworkInfo(null); // offline
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Runs the main-looper tasks due within the next 5.5 seconds, including a delayed start of
        // the next screen.
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(next)).setup().get();

        out("== Started " + next.getComponent().getShortClassName() + " " + next.getAction());
        out("== Action bar: " + main.getActionBar().getTitle());
        print(main.getActionBar().getCustomView(), "   ");
        Menu menu = shadowOf(main).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) out("   [menu] " + menu.getItem(i).getTitle());
        out("== Home screen: " + main.getFragmentManager().findFragmentById(R.id.frame_container).getClass().getSimpleName());
        print(main.findViewById(R.id.frame_container), "   ");
        out("== Drawer (" + (main.drawerLayout.isDrawerOpen(Gravity.START) ? "open" : "closed") + ")");
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        // getView with a null convertView builds each row anew, so every item's text is printed.
        for (int i = 0; i < list.getCount(); i++) print(list.getAdapter().getView(i, null, list), "   - ");
        // This is the latest dialog created, which may already be closed; hence the isShowing
        // check.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            out("== Dialog");
            print(dialog.getWindow().getDecorView(), "   ");
        }
    }

    static void out(String line) {
        System.out.println(line);
    }

    static void print(View view, String indent) {
        // A null or hidden view is skipped along with all its children.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // CheckBox is tested before Button because a CheckBox is also a Button. A TextView
            // with empty text falls through the checks and prints nothing.
            out(indent + (view instanceof CheckBox ? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ")
                    : view instanceof Button ? "[button] " : "") + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            out(indent + "[icon] " + view.getContentDescription());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children keep the same indent, so nested views print as a flat list.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
