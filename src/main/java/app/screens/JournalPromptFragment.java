/*
 * Shows one journal prompt above a text box and saves the answer together with that prompt through
 * JournalListFragment.saveEntry.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * Answers one journal prompt, the "Prompt" argument or else the first prompt.
 */
public class JournalPromptFragment extends NoTopButtonFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_journal_prompt, container, false);
        TextView promptView = (TextView) rootView.findViewById(R.id.journal_prompt);
        final EditText text = (EditText) rootView.findViewById(R.id.journal_text);
        Button saveButton = (Button) rootView.findViewById(R.id.journal_save);

        Bundle args = getArguments();
        // With no arguments, or no "Prompt" string in them, the first item of the journal_prompts
        // array is used, so the screen always has a prompt to show and store.
        String prompt = (args == null) ? null : args.getString("Prompt");
        if (prompt == null) {
            prompt = getResources().getStringArray(R.array.journal_prompts)[0];
        }
        promptView.setText(prompt);

        // Copied into a final local so the click listener can capture it and save it with the
        // entry.
        final String entryPrompt = prompt;
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JournalListFragment.saveEntry(getActivity(), text.getText().toString(), entryPrompt);
            }
        });
        return rootView;
    }
}
