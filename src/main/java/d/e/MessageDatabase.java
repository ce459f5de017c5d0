/*
 * Wraps one SQLite file with five tables. messages and categories are seeded from JSON. structure
 * pairs each message identifier with a parent id. favorites copies message fields, and journal has
 * its own autoincrement key. The constructor only builds the open helper; open() must set database
 * before any query or insert, since every reader and writer uses that field. Inserts of messages,
 * categories and favourites check hasRow first, so seeding and syncing can be repeated without
 * duplicates. JSON batches run inside a transaction, so a malformed batch adds nothing.
 */
package d.e;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import d.e.e0.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages, their questions (categories), favourites and journal entries, kept in IxlaNor.db.
 * Call open() before any other member, and dbHelper.close() when done.
 */
public class MessageDatabase {

    public static final String DATABASE_NAME = "IxlaNor.db";
    /**
     * onUpgrade is empty, so raising this number would leave the existing tables as they are.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * This is null until open() runs, and every query and insert method dereferences it.
     */
    public SQLiteDatabase database;
    public SQLiteOpenHelper dbHelper;
    public Context context;

    /**
     * One saved journal entry. prompt is null for a free entry; date is in milliseconds.
     */
    public static class JournalEntry {
        public String text;
        public String prompt;
        /**
         * Milliseconds, as stored in journal.date. getJournalEntries sorts on this value.
         */
        public long date;

        public JournalEntry(String text, String prompt, long date) {
            this.text = text;
            this.prompt = prompt;
            this.date = date;
        }
    }

    public MessageDatabase(Context context) {
        this.context = context;
        // The helper creates the file and calls onCreate on the first getWritableDatabase call.
        dbHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Only journal has a key. Identifiers in the other tables stay unique only because
                // the inserts check hasRow.
                db.execSQL("CREATE TABLE messages (identifier INTEGER, title TEXT, message TEXT, todo TEXT)");
                db.execSQL("CREATE TABLE structure (identifier INTEGER, parentid INTEGER)");
                db.execSQL("CREATE TABLE favorites (identifier INTEGER, title TEXT, message TEXT, todo TEXT)");
                db.execSQL("CREATE TABLE categories (identifier INTEGER, title TEXT)");
                // The autoincrement _id breaks ties between entries with the same date when
                // getJournalEntries sorts them.
                db.execSQL("CREATE TABLE journal (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, prompt TEXT, date INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Whether the database file exists
     */
    public static boolean exists(Context context, String dbName) {
        // This only looks for the file and opens nothing, so it works before open() or without the
        // helper.
        return context.getDatabasePath(dbName).exists();
    }

    public void open() {
        // On first use this creates the file and runs onCreate. Later calls reopen the same file.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Reads a raw resource as UTF-8 text
     */
    public String readRaw(int rawId) {
        // A bad id throws Resources.NotFoundException here, before the try, so the catch below
        // does not handle it.
        InputStream in = context.getResources().openRawResource(rawId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens only after all bytes are read, so a multi-byte character split
            // across two 4096-byte reads stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("DB Service", "Error reading raw resource " + rawId, e);
            // An empty result makes new JSONArray throw in the seeding methods. They then log the
            // error and insert nothing.
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Log.e("DB Service", "Error closing raw resource " + rawId, e);
            }
        }
    }

    /**
     * Fills the categories and messages tables from their JSON arrays, skipping identifiers that
     * are already there
     */
    public void seedTables(String categoriesJson, String messagesJson) {
        // Categories commit in their own transaction, separate from the messages added afterwards.
        database.beginTransaction();
        try {
            JSONArray categories = new JSONArray(categoriesJson);
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                int identifier = category.getInt("identifier");
                // A duplicate identifier later in the same array is also skipped, because rows
                // inserted earlier are visible inside the transaction.
                if (!hasRow("categories", identifier)) {
                    ContentValues values = new ContentValues();
                    values.put("identifier", identifier);
                    values.put("title", category.getString("title"));
                    database.insert("categories", null, values);
                }
            }
            // This is reached only if every category parsed. Otherwise endTransaction rolls back
            // all of them.
            database.setTransactionSuccessful();
        } catch (JSONException e) {
            Log.e("DB Service", "Error reading categories: " + e.getLocalizedMessage());
        } finally {
            database.endTransaction();
        }
        // This runs even when the categories failed, and its count is discarded.
        addMessages(messagesJson);
    }

    /**
     * Inserts the messages whose identifier is not there yet, each with its structure row.
     * Returns how many were added; invalid JSON adds none.
     */
    public int addMessages(String messagesJson) {
        // Example: with identifiers 1 to 40 stored and a batch holding 35 to 45, only 41 to 45 are
        // inserted and the method returns 5.
        int added = 0;
        database.beginTransaction();
        try {
            JSONArray messages = new JSONArray(messagesJson);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                int identifier = message.getInt("identifier");
                if (hasRow("messages", identifier)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("identifier", identifier);
                values.put("title", message.getString("title"));
                values.put("message", message.getString("message"));
                values.put("todo", message.getString("todo"));
                database.insert("messages", null, values);

                // Only a newly inserted message gets a structure row, so skipped identifiers keep
                // their original parent.
                ContentValues structure = new ContentValues();
                structure.put("identifier", identifier);
                structure.put("parentid", message.getInt("parentid"));
                database.insert("structure", null, structure);
                added++;
            }
            database.setTransactionSuccessful();
        } catch (JSONException e) {
            Log.e("DB Service", "Error reading messages: " + e.getLocalizedMessage());
            // Rows inserted before the bad element are rolled back with the transaction, so the
            // count is reset to match.
            added = 0;
        } finally {
            database.endTransaction();
        }
        return added;
    }

    /**
     * Matches on the identifier column, so the table must have one; journal does not. Any count
     * above zero means the row exists.
     */
    public boolean hasRow(String table, int identifier) {
        Cursor cursor = database.query(table, new String[] { "identifier" }, "identifier = ?",
                new String[] { Integer.toString(identifier) }, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * All messages, ordered by identifier
     */
    public List<Message> getAllMessages() {
        return readMessages("messages", null, null);
    }

    /**
     * The message with this identifier, or null
     */
    public Message getMessage(int id) {
        List<Message> found = readMessages("messages", "identifier = ?",
                new String[] { Integer.toString(id) });
        // The schema does not force identifiers to be unique. If duplicates exist, the first row
        // returned is used.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * All favourite messages, ordered by identifier
     */
    public List<Message> getFavorites() {
        return readMessages("favorites", null, null);
    }

    /**
     * The questions as (identifier, title) messages with no text, ordered by identifier
     */
    public List<Message> getCategories() {
        List<Message> categories = new ArrayList<Message>();
        Cursor cursor = database.query("categories", new String[] { "identifier", "title" },
                null, null, null, null, "identifier");
        try {
            while (cursor.moveToNext()) {
                categories.add(new Message(cursor.getInt(0), cursor.getString(1), "", ""));
            }
        } finally {
            cursor.close();
        }
        return categories;
    }

    /**
     * The shared reader for the messages and favorites tables, which have the same four columns.
     * selection and args are passed to SQLite as a parameterised where clause, or null to read
     * every row.
     */
    public List<Message> readMessages(String table, String selection, String[] args) {
        List<Message> messages = new ArrayList<Message>();
        Cursor cursor = database.query(table, new String[] { "identifier", "title", "message", "todo" },
                selection, args, null, null, "identifier");
        try {
            while (cursor.moveToNext()) {
                messages.add(new Message(cursor.getInt(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    /**
     * Stores a favourite from its keys id, title, content and todo, once per identifier
     */
    public void addFavorite(JSONObject message) throws JSONException {
        // Reads the keys id and content, not identifier and message as the seeding JSON uses.
        int identifier = message.getInt("id");
        if (hasRow("favorites", identifier)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("identifier", identifier);
        values.put("title", message.getString("title"));
        values.put("message", message.getString("content"));
        values.put("todo", message.getString("todo"));
        // The insert uses the same four columns as messages, so readMessages can read favourites.
        database.insert("favorites", null, values);
    }

    /**
     * Removes the favourite with the object's id
     */
    public void removeFavorite(JSONObject message) throws JSONException {
        // Deletes every row with that identifier. Finding no row is not an error.
        database.delete("favorites", "identifier = ?",
                new String[] { Integer.toString(message.getInt("id")) });
    }

    /**
     * Saves a journal entry; prompt is null for a free entry
     */
    public void addJournalEntry(String text, String prompt, long date) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        values.put("prompt", prompt);
        values.put("date", date);
        // There is no duplicate check: each call adds a row with a new _id.
        database.insert("journal", null, values);
    }

    /**
     * All journal entries, newest first
     */
    public List<JournalEntry> getJournalEntries() {
        List<JournalEntry> entries = new ArrayList<JournalEntry>();
        Cursor cursor = database.query("journal", new String[] { "text", "prompt", "date" },
                null, null, null, null, "date DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                entries.add(new JournalEntry(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        return entries;
    }
}
