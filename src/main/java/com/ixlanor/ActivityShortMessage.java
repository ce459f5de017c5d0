/*
 * Shows a list of the messages stored under one question, identified by the "questionId" extra. On
 * a first start, onCreate looks up the child identifiers in the "structure" table and loads each
 * message through the database. After a restart it takes the list from the saved bundle instead.
 * Tapping a row opens the full message view and carries the question id along, so that screen can
 * lead back here.
 */
package com.ixlanor;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torneto.cleanandsobertoolboxandroid.R;

import d.e.MessageDatabase;
import d.e.c0.MessageAdapter;
import d.e.e0.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Whether the list comes from the database or from the saved state, the messages field holds what
 * the adapter shows.
 */
public class ActivityShortMessage extends Activity {

	/**
	 * List of messages to display
	 */
	public List<Message> messages;

	/**
	 * Back opens MainActivity with the "home" action instead of finishing.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setAction("home");
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The cast needs the list itself to be Serializable; the ArrayList built in onCreate is.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save the messages to the bundle to persist through restart
		savedInstanceState.putSerializable("messages",
				(Serializable) messages);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		messages = (List<Message>) savedInstanceState.get("messages");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_messages);
		// Grab the resources you want to manipulate
		final ListView list = (ListView) findViewById(R.id.list);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// A non-null bundle means the activity is being recreated, so the database is not queried
		// again.
		if (savedInstanceState != null) {
			// Restore from saved state
			messages = (List<Message>) savedInstanceState.get("messages");
		} else {
			// Grab the parameters passed in from the intent
			Intent intent = getIntent();
			String questionId = intent.getStringExtra("questionId");

			// Open the database
			MessageDatabase db = new MessageDatabase(this);
			db.open();
			// This parse sits outside the try block, so the "questionId" extra must be present and
			// numeric.
			int parentId = Integer.parseInt(questionId);
			List<Message> messageList = new ArrayList<Message>();
			Cursor cursor = null;
			String[] selectColumn = { "identifier" };
			// For example, questionId "7" selects every structure row whose parentid is 7.
			String selectRow = "parentid = " + parentId;

			try {
				// Find 'messages' answering the question 'questionId'
				cursor = db.database.query("structure", selectColumn, selectRow, null, null, null, null);

				if (cursor != null) {
					// Gather all the messages
					cursor.moveToFirst();
					int count = cursor.getCount();
					// The cursor starts on the first row and moves on only while i < count - 1, so
					// each of the count rows is read exactly once. With zero rows the loop body
					// never runs.
					for (int i = 0; i < count; i++) {
						Message message = db.getMessage(cursor.getInt(0));
                        // Identifiers that getMessage cannot resolve are skipped, so the list may
                        // hold fewer items than the cursor.
                        if (message != null)
						    messageList.add(message);

						if (i < (count - 1)) {
							cursor.moveToNext();
						}
					}
				}
				else {
					Log.d("DB Service", "cursor is null");
				}
			} catch (Exception e) {
				Log.e("DB Service", "Error getting messages for question id: " + parentId);
				Log.e("DB Service", "Error from exception: " + e.getLocalizedMessage());
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			// Build the data
			messages = messageList;
			// After a failed query the list is still assigned, empty or partly filled, so the
			// adapter never gets null.
			db.dbHelper.close();
		}

		// Display messages
		MessageAdapter adapter = new MessageAdapter(this, messages);
		list.setAdapter(adapter);
		// Set the onItemClickListener for the list
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView messageIdView = (TextView) view
						.findViewById(R.id.message_id);
				// The id is read from the row's hidden message_id view, not from the position
				// argument.
				String selectedMessageID = messageIdView.getText().toString();
				Intent intent = new Intent(ActivityShortMessage.this,
						ActivityFullMessageForHierarchy.class);
				intent.putExtra("messageId", selectedMessageID);
				// Begin cross activity storage of values
				intent.putExtra("sourceFragment", "shortMessage");
				// The question id is forwarded from this activity's own intent, so the full
				// message screen can return to this list.
				intent.putExtra("questionId", getIntent()
						.getStringExtra("questionId"));
				// End cross activity storage of values
				startActivity(intent);
			}
		});

	}
}
