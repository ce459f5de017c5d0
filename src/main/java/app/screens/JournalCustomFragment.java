/*
 * Shows a text box and a save button for a journal entry without a prompt. Saving hands the typed
 * text to JournalListFragment.saveEntry, which refuses blank text and otherwise stores the entry
 * and returns to the list.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * A free journal entry, without a prompt.
 */
public class JournalCustomFragment extends NoTopButtonFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_journal_custom, container, false);
        final EditText text = (EditText) rootView.findViewById(R.id.journal_text);
        Button saveButton = (Button) rootView.findViewById(R.id.journal_save);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null prompt marks a free entry, so its row in the list has no prompt line.
                JournalListFragment.saveEntry(getActivity(), text.getText().toString(), null);
            }
        });
        return rootView;
    }
}
