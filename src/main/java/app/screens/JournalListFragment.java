/*
 * Reads every journal entry from MessageDatabase and shows each as one text row: the date in the
 * device's date format, the prompt when the entry has one, then the text, joined by newlines. Two
 * buttons swap in JournalPromptSelectFragment or JournalCustomFragment through
 * MainActivity.showFragment. Those screens call the static saveEntry, which stores the entry and
 * then shows a new JournalListFragment, so the list is read again from the database after each
 * save.
 */
package app.screens;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

import d.e.MessageDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The saved journal entries, newest first, with buttons to answer a prompt or write freely.
 */
public class JournalListFragment extends NoTopButtonFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_journal_list, container, false);
        Button promptButton = (Button) rootView.findViewById(R.id.journal_prompt_button);
        Button customButton = (Button) rootView.findViewById(R.id.journal_custom_button);
        TextView emptyText = (TextView) rootView.findViewById(R.id.journal_empty);
        ListView list = (ListView) rootView.findViewById(R.id.journal_list);

        promptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).showFragment(new JournalPromptSelectFragment());
            }
        });
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).showFragment(new JournalCustomFragment());
            }
        });

        MessageDatabase db = new MessageDatabase(getActivity());
        db.open();
        List<MessageDatabase.JournalEntry> entries = db.getJournalEntries();
        db.dbHelper.close();

        List<String> rows = new ArrayList<String>();
        for (MessageDatabase.JournalEntry entry : entries) {
            // DateFormat.getDateFormat follows the user's date settings; entry.date is in
            // milliseconds, as saveEntry stores System.currentTimeMillis().
            String row = DateFormat.getDateFormat(getActivity()).format(new Date(entry.date)) + "\n";
            if (entry.prompt != null) {
                row += entry.prompt + "\n";
            }
            rows.add(row + entry.text);
        }
        // With no entries the notice is made visible and the list gets an empty adapter.
        if (rows.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        }
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        return rootView;
    }

    /**
     * Saves an entry dated now and shows the list again; an empty text is refused with a notice
     */
    public static void saveEntry(Activity activity, String text, String prompt) {
        // Whitespace-only text counts as empty, so nothing is stored and the current screen stays
        // up for the user to keep writing.
        if (text.trim().length() == 0) {
            Toast.makeText(activity, R.string.journal_empty_text, Toast.LENGTH_SHORT).show();
            return;
        }
        MessageDatabase db = new MessageDatabase(activity);
        db.open();
        // The prompt is null for a free entry; the timestamp is taken at the moment of saving.
        db.addJournalEntry(text, prompt, System.currentTimeMillis());
        db.dbHelper.close();
        ((MainActivity) activity).showFragment(new JournalListFragment());
    }
}
