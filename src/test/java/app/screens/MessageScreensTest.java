/*
 * Robolectric tests of the daily, random, favorite, all-messages and journal screens, built on the
 * helpers statically imported from MessagesTest. The tests compare the first shown message id
 * across separate launches to check that daily and random choices persist. They also check which
 * source each opened message carries back, and how journal entries are ordered and labelled.
 */
package app.screens;

import static com.ixlanor.MessagesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlanor.ActivityFullMessageForHierarchy;
import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

import d.e.MessageDatabase;
import d.e.e0.Message;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    static ListView list(MainActivity m, int id) {
        return (ListView) screen(m).findViewById(id);
    }

    /**
     * Uses the first adapter item as the message on screen, so the list must not be empty.
     */
    static int shown(MainActivity m) {
        return ((Message) list(m, R.id.message_list).getAdapter().getItem(0)).id;
    }

    @Test
    public void dailyStaysRandomComesBackFavoritesEmpty() {
        seed();
        // Two separate launches of Daily must show the same message.
        assertEquals(shown(main("Daily")), shown(main("Daily")));

        MainActivity m = main("Random");
        int random = shown(m);
        // A message opened from Random carries Random as its source. Backing out of the full view
        // starts an intent, and three launches from copies of it must all show the same random
        // message.
        Intent open = tap(list(m, R.id.message_list), 0);
        assertEquals("Random", open.getStringExtra("sourceFragment"));
        ActivityFullMessageForHierarchy f = start(ActivityFullMessageForHierarchy.class, open);
        f.onBackPressed();
        Intent back = shadowOf(f).getNextStartedActivity();
        for (int i = 0; i < 3; i++) {
            assertEquals(random, shown(main(new Intent(back))));
        }

        // Nothing was favorited, so the favorite list has no rows and the empty text shows the
        // no-favorites string.
        View favorites = screen(main("Favorite"));
        assertEquals(0, ((ListView) favorites.findViewById(R.id.message_list)).getCount());
        TextView none = (TextView) favorites.findViewById(R.id.message_empty);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(none.getContext().getString(R.string.no_favorites), none.getText().toString());
    }

    @Test
    public void dailyKeepsTodaysMessageAfterASyncAndPicksAnewNextDay() {
        seed();
        int today = shown(main("Daily"));
        MessageDatabase db = db();
        long day = MessageFragment.dayNumber(Calendar.getInstance());
        // New messages until the day number would pick another one.
        for (int id = 900; pick(db, day) == today; id++) {
            db.addMessages("[{\"identifier\":" + id + ",\"parentid\":1,\"title\":\"t\",\"message\":\"m\",\"todo\":\"d\"}]");
        }
        // Daily keeps today's message even though the index rule now points to another one, so the
        // choice is stored rather than recomputed.
        assertEquals(today, shown(main("Daily")));

        // Marking the stored day as yesterday makes the next launch choose afresh by the rule in
        // pick.
        RuntimeEnvironment.getApplication().getSharedPreferences("IxlaNorPreferences", 0).edit().putLong("dailyMessageDay", day - 1).apply();
        assertEquals(pick(db, day), shown(main("Daily")));
    }

    static int pick(MessageDatabase db, long day) {
        List<Message> all = db.getAllMessages();
        // The index is the day number modulo the message count, so day 19800 with 9 messages gives
        // index 0.
        return all.get((int) (day % all.size())).id;
    }

    @Test
    public void allMessagesOpenWithSourceAll() {
        seed();
        ListView all = list(main("All"), R.id.all_messages_list);
        // The seeded list has 9 rows, and the row at index 2 must carry messageId "3".
        assertEquals(9, all.getCount());
        Intent open = tap(all, 2);
        assertEquals("3", open.getStringExtra("messageId"));
        ActivityFullMessageForHierarchy f = start(ActivityFullMessageForHierarchy.class, open);
        f.onBackPressed();
        // Back from a message opened in All starts an intent whose action is "All".
        assertEquals("All", shadowOf(f).getNextStartedActivity().getAction());
    }

    @Test
    public void journalSavesPromptAndFreeEntriesNewestFirst() {
        // Picks the second prompt, checks that saving empty text only shows the empty-text toast,
        // then saves one prompt entry and one free entry. The list must show the newest entry
        // first, each ending with its prompt if any, a line break and the text.
        MainActivity m = main("journalList");
        screen(m).findViewById(R.id.journal_prompt_button).performClick();
        idle();
        String prompt = m.getResources().getStringArray(R.array.journal_prompts)[1];
        // Position 1 selects the second prompt, and idle lets posted UI work run before the prompt
        // view is read.
        list(m, R.id.journal_prompt_list).performItemClick(null, 1, 0);
        idle();
        assertEquals(prompt, ((TextView) screen(m).findViewById(R.id.journal_prompt)).getText().toString());
        screen(m).findViewById(R.id.journal_save).performClick();
        assertEquals(m.getString(R.string.journal_empty_text), ShadowToast.getTextOfLatestToast());
        write(m, "I kept my word");

        screen(m).findViewById(R.id.journal_custom_button).performClick();
        idle();
        write(m, "A calm evening");
        ListView entries = list(m, R.id.journal_list);
        assertEquals(2, entries.getCount());
        assertTrue(((String) entries.getItemAtPosition(0)).endsWith("\nA calm evening"));
        assertTrue(((String) entries.getItemAtPosition(1)).endsWith(prompt + "\nI kept my word"));
    }

    /**
     * Types into the journal box and saves, then idles so queued work finishes before the caller
     * reads the list.
     */
    static void write(MainActivity m, String text) {
        ((EditText) screen(m).findViewById(R.id.journal_text)).setText(text);
        screen(m).findViewById(R.id.journal_save).performClick();
        idle();
    }

    @Test
    public void dayNumberTurnsAtMidnightAndPromptDefaultsToFirst() {
        // 00:01 and 23:01 of one day share a day number, and one hour past 23:01 crosses midnight
        // to the next number.
        Calendar morning = Calendar.getInstance();
        morning.set(2024, Calendar.MARCH, 9, 0, 1);
        Calendar night = (Calendar) morning.clone();
        night.set(Calendar.HOUR_OF_DAY, 23);
        assertEquals(MessageFragment.dayNumber(morning), MessageFragment.dayNumber(night));
        night.add(Calendar.HOUR_OF_DAY, 1);
        assertEquals(MessageFragment.dayNumber(morning) + 1, MessageFragment.dayNumber(night));

        // The prompt screen opened with no prompt chosen shows the first one.
        MainActivity m = main("journalPrompt");
        assertEquals(m.getResources().getStringArray(R.array.journal_prompts)[0],
                ((TextView) screen(m).findViewById(R.id.journal_prompt)).getText().toString());
    }
}
