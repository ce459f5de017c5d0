package app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.text.format.DateUtils;

import com.ixlanor.ActivityFullMessageForHierarchy;
import com.torneto.cleanandsobertoolboxandroid.R;

import d.e.MessageDatabase;
import d.e.c0.MessageAdapter;
import d.e.e0.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Shows messages by the "Type" argument: Daily (the day's message), Random (a random one, or the
 * last one shown when "backPressed" is true) or Favorite (every favourite).
 */
public class MessageFragment extends NoTopButtonFragment {

    public String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        ListView list = (ListView) rootView.findViewById(R.id.message_list);
        TextView emptyText = (TextView) rootView.findViewById(R.id.message_empty);

        Bundle args = getArguments();
        type = (args == null) ? "Daily" : args.getString("Type", "Daily");
        boolean backPressed = args != null && args.getBoolean("backPressed", false);

        MessageDatabase db = new MessageDatabase(getActivity());
        db.open();
        List<Message> messages = new ArrayList<Message>();
        if ("Favorite".equals(type)) {
            messages = db.getFavorites();
            if (messages.isEmpty()) {
                emptyText.setText(R.string.no_favorites);
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            List<Message> all = db.getAllMessages();
            if (!all.isEmpty()) {
                if ("Random".equals(type)) {
                    messages.add(randomMessage(db, all, backPressed));
                } else {
                    messages.add(dailyMessage(db, all));
                }
            }
        }
        db.dbHelper.close();

        list.setAdapter(new MessageAdapter(getActivity(), messages));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView messageIdView = (TextView) view.findViewById(R.id.message_id);
                Intent intent = new Intent(getActivity(), ActivityFullMessageForHierarchy.class);
                intent.putExtra("messageId", messageIdView.getText().toString());
                intent.putExtra("sourceFragment", type);
                startActivity(intent);
            }
        });
        return rootView;
    }

    /**
     * Days since the epoch in local time, so the number changes at local midnight
     */
    public static long dayNumber(Calendar date) {
        long millis = date.getTimeInMillis();
        return (millis + date.getTimeZone().getOffset(millis)) / DateUtils.DAY_IN_MILLIS;
    }

    /**
     * The message picked for today while it still exists, else today's pick by day number, which
     * is remembered with the day so that new messages from a sync do not change it
     */
    public Message dailyMessage(MessageDatabase db, List<Message> all) {
        SharedPreferences prefs = getActivity().getSharedPreferences("IxlaNorPreferences", Context.MODE_PRIVATE);
        long today = dayNumber(Calendar.getInstance());
        if (prefs.getLong("dailyMessageDay", -1) == today) {
            Message picked = db.getMessage(prefs.getInt("dailyMessage", -1));
            if (picked != null) {
                return picked;
            }
        }
        Message message = all.get((int) (today % all.size()));
        prefs.edit().putLong("dailyMessageDay", today).putInt("dailyMessage", message.id).apply();
        return message;
    }

    /**
     * The last random message when coming back and it still exists, else a new random one, whose
     * identifier is remembered
     */
    public Message randomMessage(MessageDatabase db, List<Message> all, boolean backPressed) {
        SharedPreferences prefs = getActivity().getSharedPreferences("IxlaNorPreferences", Context.MODE_PRIVATE);
        if (backPressed) {
            Message last = db.getMessage(prefs.getInt("lastRandomMessage", -1));
            if (last != null) {
                return last;
            }
        }
        Message message = all.get(new Random().nextInt(all.size()));
        prefs.edit().putInt("lastRandomMessage", message.id).apply();
        return message;
    }
}
