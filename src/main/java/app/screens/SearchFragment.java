/*
 * Offers a keyword box whose search button starts ActivitySearchResults, and a list of questions
 * read from the database's categories whose taps open ActivityShortMessage. Both screens get their
 * input as string extras: "Keyword" with the typed text, and "questionId" with the text of the
 * tapped row's message_id view. The categories come back as Message objects and are shown through
 * MessageAdapter, the same adapter the message lists use.
 */
package app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlanor.ActivitySearchResults;
import com.ixlanor.ActivityShortMessage;
import com.torneto.cleanandsobertoolboxandroid.R;

import d.e.MessageDatabase;
import d.e.c0.MessageAdapter;
import d.e.e0.Message;

import java.util.List;

/**
 * A keyword search over the messages, and the list of questions.
 */
public class SearchFragment extends NoTopButtonFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        final EditText keyword = (EditText) rootView.findViewById(R.id.search_keyword);
        Button searchButton = (Button) rootView.findViewById(R.id.search_button);
        ListView questionList = (ListView) rootView.findViewById(R.id.question_list);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = keyword.getText().toString();
                // Blank or whitespace-only keywords show a notice and start no search; when a
                // search does start, the text is sent untrimmed.
                if (text.trim().length() == 0) {
                    Toast.makeText(getActivity(), R.string.search_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), ActivitySearchResults.class);
                intent.putExtra("Keyword", text);
                startActivity(intent);
            }
        });

        // The questions are the categories, shown as rows with their identifier in message_id
        MessageDatabase db = new MessageDatabase(getActivity());
        db.open();
        // Read once each time the view is created; the database is closed before the adapter is
        // set.
        List<Message> questions = db.getCategories();
        db.dbHelper.close();

        questionList.setAdapter(new MessageAdapter(getActivity(), questions));
        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The identifier is read from the displayed row rather than from the position, and
                // sent on as a string.
                TextView questionIdView = (TextView) view.findViewById(R.id.message_id);
                Intent intent = new Intent(getActivity(), ActivityShortMessage.class);
                intent.putExtra("questionId", questionIdView.getText().toString());
                startActivity(intent);
            }
        });
        return rootView;
    }
}
