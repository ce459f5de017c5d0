/*
 * Lists the journal_prompts string array and, on a tap, hands the chosen prompt to a new
 * JournalPromptFragment through its "Prompt" argument, shown by MainActivity.showFragment.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * The journal prompts; a tap opens JournalPromptFragment with that prompt.
 */
public class JournalPromptSelectFragment extends NoTopButtonFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_journal_prompt_select, container, false);
        ListView list = (ListView) rootView.findViewById(R.id.journal_prompt_list);
        // Final so the click listener can map the tapped position back to the same array the
        // adapter displays.
        final String[] prompts = getResources().getStringArray(R.array.journal_prompts);

        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, prompts));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JournalPromptFragment fragment = new JournalPromptFragment();
                Bundle args = new Bundle();
                // The key must match the one JournalPromptFragment reads; under any other key it
                // falls back to the first prompt.
                args.putString("Prompt", prompts[position]);
                fragment.setArguments(args);
                ((MainActivity) getActivity()).showFragment(fragment);
            }
        });
        return rootView;
    }
}
