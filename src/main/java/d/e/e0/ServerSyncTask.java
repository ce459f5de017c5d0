/*
 * Runs a message sync on AsyncTask's background thread and reports back on the main thread.
 * doInBackground opens its own MessageDatabase and reads the highest stored message identifier, or
 * 0 for an empty table. It requests messages?after= that id relative to the server base and stores
 * the body through addMessages, whose count becomes the task's result. Any failure, including a
 * status other than 200, yields 0, and the helper is closed on every path. onPostExecute
 * broadcasts to UpdateNotificationAlarmReceiver only when the count is above zero.
 */
package d.e.e0;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.torneto.cleanandsobertoolboxandroid.R;
import com.ixlanor.alarm.UpdateNotificationAlarmReceiver;

import d.e.MessageDatabase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the sync server for the messages past the highest identifier in the database, stores them,
 * and when any arrived sends the broadcast that posts the update notification. The server's
 * address is the system property "sync.server.url", by default the string sync_server_url.
 */
public class ServerSyncTask extends AsyncTask<Void, Void, Integer>
{
    private static final String TAG = ServerSyncTask.class.getName();

    private final Context context;

    public ServerSyncTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(Void... params)
    {
        // The task opens its own connection and does not share one with the UI.
        MessageDatabase database = new MessageDatabase(context);
        database.open();
        try
        {
            int lastId = 0;
            Cursor cursor = database.database.rawQuery("SELECT MAX(identifier) FROM messages", null);
            // MAX returns one row holding NULL for an empty table, so the null check keeps lastId
            // at 0 and the whole list is requested.
            if (cursor.moveToFirst() && !cursor.isNull(0))
                lastId = cursor.getInt(0);
            cursor.close();

            String server = System.getProperty("sync.server.url", context.getString(R.string.sync_server_url));
            // The path is resolved against the base. A base path ending in /api/ with lastId 40
            // gives /api/messages?after=40. Without the trailing slash, the segment api would be
            // replaced by messages.
            URL url = new URL(new URL(server), "messages?after=" + lastId);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Both the connect and each read are limited to ten seconds; a timeout lands in the
            // catch below and yields 0.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try
            {
                // Only status 200 is accepted. Any other answer is logged and ends the sync with
                // no change.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                {
                    Log.w(TAG, "Sync server answered " + connection.getResponseCode());
                    return 0;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1)
                    body.write(buffer, 0, read);
                in.close();
                // addMessages skips identifiers already stored, so a repeated response adds
                // nothing and returns 0.
                return database.addMessages(body.toString("UTF-8"));
            } finally
            {
                connection.disconnect();
            }
        } catch (Exception e)
        {
            Log.w(TAG, "Sync failed", e);
            return 0;
        } finally
        {
            // The helper is closed on success, early return or exception alike.
            database.dbHelper.close();
        }
    }

    @Override
    protected void onPostExecute(Integer added)
    {
        // added is never null here, because every path of doInBackground returns an int.
        if (added > 0)
        {
            Log.d(TAG, added + " new messages");
            context.sendBroadcast(new Intent(context, UpdateNotificationAlarmReceiver.class));
        }
    }
}
