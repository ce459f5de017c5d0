/*
 * Feeds a list view from a list of Message objects. It inflates message_row only when no recycled
 * view is offered and fills it on every call. getItemId returns the message identifier, so click
 * callbacks receive it as the row id, and the identifier is also shown as text in the message_id
 * view.
 */
package d.e.c0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torneto.cleanandsobertoolboxandroid.R;

import d.e.e0.Message;

import java.util.List;

/**
 * List rows of messages: the title, and the identifier as text in R.id.message_id.
 */
public class MessageAdapter extends BaseAdapter {

    public Context context;
    /**
     * The list is held by reference. After the caller changes it, notifyDataSetChanged must be
     * called for the view to redraw.
     */
    public List<Message> messages;

    public MessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The int identifier is widened to long. It is not the row position.
        return messages.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row skips inflation. Both text views are set on every call, so a reused row
        // never keeps old values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_row, parent, false);
        }
        Message message = messages.get(position);
        ((TextView) convertView.findViewById(R.id.message_id)).setText(Integer.toString(message.id));
        ((TextView) convertView.findViewById(R.id.message_title)).setText(message.title);
        return convertView;
    }
}
