/*
 * Lists every message in MessageDatabase and opens the tapped one in
 * ActivityFullMessageForHierarchy. The database is opened, read once with getAllMessages and
 * closed through its dbHelper before the adapter is set, so the list shows what was stored when
 * the view was created. A tap passes the message identifier and the source "All" as string extras.
 */
package app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlanor.ActivityFullMessageForHierarchy;
import com.torneto.cleanandsobertoolboxandroid.R;

import d.e.MessageDatabase;
import d.e.c0.MessageAdapter;
import d.e.e0.Message;

import java.util.List;

/**
 * Lists every message; a tap opens it with the source "All".
 */
public class AllMessagesFragment extends NoTopButtonFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_messages, container, false);
        ListView list = (ListView) rootView.findViewById(R.id.all_messages_list);

        MessageDatabase db = new MessageDatabase(getActivity());
        db.open();
        List<Message> messages = db.getAllMessages();
        db.dbHelper.close();

        list.setAdapter(new MessageAdapter(getActivity(), messages));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The identifier is read from the tapped row's message_id text view rather than
                // from the position, so it is passed on as a String extra.
                TextView messageIdView = (TextView) view.findViewById(R.id.message_id);
                Intent intent = new Intent(getActivity(), ActivityFullMessageForHierarchy.class);
                intent.putExtra("messageId", messageIdView.getText().toString());
                intent.putExtra("sourceFragment", "All");
                startActivity(intent);
            }
        });
        return rootView;
    }
}
