/*
 * Covers message content: seeding the MessageDatabase from raw resources, searching, listing
 * messages by question, marking favourites and syncing new messages from JSON. Static helpers open
 * and seed the database, start activities and idle the main looper, find the fragment view in
 * MainActivity's frame container, and tap list rows to get the intent each row starts.
 * MainActivityTest reuses seed, tap and start. A row tap can start an interstitial ad activity
 * first, so started() steps past ad intents in the started-activity queue before returning the
 * next intent.
 */
package com.ixlanor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

import d.e.MessageDatabase;
import d.e.e0.Message;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    public static MessageDatabase db() {
        MessageDatabase db = new MessageDatabase(RuntimeEnvironment.getApplication());
        // Returns a database that is already open. seed() closes its helper, while tests that call
        // db() keep using their handle.
        db.open();
        return db;
    }

    public static void seed() {
        MessageDatabase db = db();
        // Fills the tables from the category and message raw resources.
        db.seedTables(db.readRaw(R.raw.categories), db.readRaw(R.raw.messages));
        // Closes the helper once seeding is finished.
        db.dbHelper.close();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    public static MainActivity main(Object action) {
        // Accepts either a ready Intent or an action string, which is turned into an Intent with
        // that action.
        return start(MainActivity.class, action instanceof Intent ? (Intent) action : new Intent((String) action));
    }

    public static View screen(MainActivity m) {
        return m.getFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    /** Taps a row and returns the activity it started */
    public static Intent tap(ListView list, int pos) {
        // The row view comes from the adapter, so the list's click listener receives a real row.
        // The id is passed as 0.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
        return started((Activity) list.getContext());
    }

    /** The next activity started, past the interstitial ads that the screens' ad picks started */
    public static Intent started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Ad intents are skipped. A null intent, or an intent with no component such as an
        // action-only one, ends the loop and is returned as it is.
        while (next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(AdActivity.class.getName())) {
            next = shadowOf(a).getNextStartedActivity();
        }
        return next;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void splashSeedsOnceFromRawFilesThenOpensMain() {
        Context c = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The database file is absent before the splash runs.
        assertFalse(MessageDatabase.exists(c, "IxlaNor.db"));
        SplashActivity s = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
        // After its delay, the splash starts the next screen with the Home action.
        assertEquals("Home", shadowOf(s).getNextStartedActivity().getAction());
        // A second splash start, after which the counts of 9 messages and 4 categories show the
        // raw data was not inserted twice.
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        MessageDatabase db = db();
        assertEquals(9, db.getAllMessages().size());
        assertEquals(4, db.getCategories().size());
        assertEquals("Ride the wave", db.getMessage(1).title);
    }

    @Test
    public void searchFindsAWordOrSuggestsOthers() {
        seed();
        MainActivity m = main("search");
        EditText keyword = (EditText) screen(m).findViewById(R.id.search_keyword);
        Button go = (Button) screen(m).findViewById(R.id.search_button);
        // An empty keyword shows search_empty and starts no results screen.
        go.performClick();
        assertEquals(m.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());
        assertNull(started(m));

        // Surrounding spaces and upper case still find the single gratitude message, whose id is
        // 6.
        keyword.setText("  GRATITUDE ");
        go.performClick();
        ActivitySearchResults r = start(ActivitySearchResults.class, started(m));
        assertEquals("Found 1 results", text(r, R.id.searchResults));
        Intent full = tap((ListView) r.findViewById(R.id.list), 0);
        assertEquals("6", full.getStringExtra("messageId"));
        assertEquals("search", full.getStringExtra("sourceFragment"));

        // An unknown word finds nothing, and the results text suggests other keywords.
        r = start(ActivitySearchResults.class, new Intent().putExtra("Keyword", "xylophone"));
        assertEquals(0, r.messages.size());
        assertTrue(text(r, R.id.searchResults).contains("craving, gratitude"));
        // Back from the results starts the search action.
        r.onBackPressed();
        assertEquals("search", shadowOf(r).getNextStartedActivity().getAction());

        // A new search handed to the open results screen shows its results.
        ActivityController<ActivitySearchResults> c = Robolectric.buildActivity(ActivitySearchResults.class, r.getIntent()).setup();
        // newIntent hands a fresh keyword to the results activity that is already built, and that
        // activity shows the new results.
        c.newIntent(new Intent().putExtra("Keyword", "gratitude"));
        idle();
        assertEquals("Found 1 results", text(c.get(), R.id.searchResults));
    }

    @Test
    public void questionListsItsMessages() {
        seed();
        ListView questions = (ListView) screen(main("search")).findViewById(R.id.question_list);
        // The search screen lists 4 questions.
        assertEquals(4, questions.getCount());
        ActivityShortMessage s = start(ActivityShortMessage.class, tap(questions, 0));
        assertEquals(2, s.messages.size());
        // Question 1 has two messages, and tapping row 1 opens message 2.
        Intent full = tap((ListView) s.findViewById(R.id.list), 1);
        assertEquals("2", full.getStringExtra("messageId"));
        ActivityFullMessageForHierarchy f = start(ActivityFullMessageForHierarchy.class, full);
        assertEquals("Call someone", text(f, R.id.title));
        f.onBackPressed();
        // Back from the full message returns to the question it came from, questionId 1.
        assertEquals("1", shadowOf(f).getNextStartedActivity().getStringExtra("questionId"));

        // The short-message action opens its screen once, not again on each resume.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent("shortMessage").putExtra("questionId", "1")).setup();
        // The shortMessage action starts the question's screen with questionId 1 when the activity
        // is created. A later pause and resume start nothing more.
        assertEquals("1", started(c.get()).getStringExtra("questionId"));
        c.pause().resume();
        assertNull(started(c.get()));
    }

    @Test
    public void fullMessageFavouriteAndUnfavourite() {
        seed();
        ListView daily = (ListView) screen(main("Daily")).findViewById(R.id.message_list);
        Message msg = (Message) daily.getAdapter().getItem(0);
        Intent open = tap(daily, 0);
        ActivityFullMessageForHierarchy f = start(ActivityFullMessageForHierarchy.class, open);
        assertEquals(msg.title, text(f, R.id.title));
        // The title has its own view and is not repeated in the content.
        assertFalse(text(f, R.id.content).contains(msg.title));
        assertEquals("To do: " + msg.todo, text(f, R.id.todo));
        assertEquals(View.VISIBLE, f.findViewById(R.id.search_prompt).getVisibility());

        // Favouriting is stored in the database, so a newly started Favorite screen lists the same
        // message.
        f.findViewById(R.id.favorite_button).performClick();
        ListView favs = (ListView) screen(main("Favorite")).findViewById(R.id.message_list);
        assertEquals(msg.id, ((Message) favs.getAdapter().getItem(0)).id);

        // Reopening the message shows the un-favourite label. Pressing it removes the favourite
        // and changes the label back.
        f = start(ActivityFullMessageForHierarchy.class, open);
        assertEquals(f.getString(R.string.un_favorite_button), text(f, R.id.favorite_button));
        f.findViewById(R.id.favorite_button).performClick();
        assertEquals(f.getString(R.string.favorite_button), text(f, R.id.favorite_button));
        assertTrue(db().getFavorites().isEmpty());
        f.onBackPressed();
        // Back from a message opened from Daily starts the home action.
        assertEquals("home", shadowOf(f).getNextStartedActivity().getAction());
    }

    @Test
    public void seededTextsOpenWithTheirTitleAndSyncAddsOnlyNewOnes() {
        seed();
        MessageDatabase db = db();
        List<Message> all = db.getAllMessages();
        for (Message m : all) {
            // The expected text is everything after the first closing curly quote, trimmed. With
            // no such quote, indexOf returns -1, adding 1 gives 0, and the whole content is used.
            String rest = m.content.substring(m.content.indexOf('\u201D') + 1).trim();
            assertEquals(rest, MainActivity.extractQuotedText(m.title, m.content));
            assertFalse(m.todo.isEmpty());
        }
        // Two entries: identifier 9 already exists, while 12 is new under parent 2.
        String json = "[{\"identifier\":9,\"parentid\":4,\"title\":\"a\",\"message\":\"b\",\"todo\":\"c\"},"
                + "{\"identifier\":12,\"parentid\":2,\"title\":\"New\",\"message\":\"m\",\"todo\":\"t\"}]";
        // addMessages returns the number of rows inserted: 1 the first time, 0 when the same JSON
        // is repeated, and 0 for text that is not JSON.
        assertEquals(1, db.addMessages(json));
        assertEquals(0, db.addMessages(json));
        assertEquals(0, db.addMessages("not json"));
        // Message 9 keeps its seeded title rather than the one in the JSON.
        assertEquals("Listen first", db.getMessage(9).title);
        // Nothing is stored under id 10, so the new message keeps its own identifier of 12.
        assertNull(db.getMessage(10));
        ActivityShortMessage s = start(ActivityShortMessage.class, new Intent().putExtra("questionId", "2"));
        // The synced message is the third one listed for question 2.
        assertEquals(12, s.messages.get(2).id);
    }
}
