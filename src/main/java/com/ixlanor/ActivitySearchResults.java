package com.ixlanor;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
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
import java.util.StringTokenizer;

public class ActivitySearchResults extends Activity {
	/**
	 * List of messages to display
	 */
	public List<Message> messages;

	/**
	 * Search constraint
	 */
	public String query;
	
	@Override
	public void onNewIntent(Intent intent){
		// The intent is stored first so that later getIntent() calls see the new search, not the
		// one that first started the activity. This includes the click listener forwarding
		// "Keyword".
		setIntent(intent); // allows further retrieval of stored data
		searchMessages(intent);
		// onCreate shows the new results from the saved state.
		recreate();
	}
	
	@Override
	public void onBackPressed() {
		// Back does not finish this activity; like Up, it starts MainActivity with the action
		// "search".
		Intent intent = new Intent(this, MainActivity.class);
		intent.setAction("search");
		startActivity(intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save the messages to the bundle to persist through restart
		savedInstanceState.putSerializable("messages",
				(Serializable) messages);
		savedInstanceState.putString("query", query);
		
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		messages = (List<Message>) savedInstanceState.get("messages");
		query = savedInstanceState.getString("query");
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
		setContentView(R.layout.activity_search_results);
		// Grab resources
		final ListView list = (ListView) findViewById(R.id.list);
		TextView searchQuery = (TextView) findViewById(R.id.searchQuery);
		TextView searchResults = (TextView) findViewById(R.id.searchResults);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// When there is saved state the database is not queried; the stored results and query are
		// shown as they were.
		if (savedInstanceState != null) {
			// Restore from saved state
			messages = (List<Message>) savedInstanceState.get("messages");
			query = savedInstanceState.getString("query");
		} else {
			// init and do search
			Intent initIntent = getIntent();
			searchMessages(initIntent);
		}
		
		// Display query
		searchQuery
				.setText(getString(R.string.search_for).concat(query));
		
		// Activity for no results
		if(messages.size() > 0) {
			String numResults = " " + Integer.toString(messages.size()) + " ";
			searchResults.setText(getString(R.string.found)
					+ numResults + getString(R.string.results));
		}
		else {
			String suggestionString = "";
			String[] suggestions = getResources().getStringArray(R.array.search_suggestions);
			for(String suggestion: suggestions) {
				// Every entry equal to the first suggestion is skipped, so that entry and any
				// duplicate of it are left out. Each remaining entry is followed by ", ", the last
				// one included.
				if (!suggestion.equals(suggestions[0]))
					suggestionString += suggestion + ", ";
			}
			suggestionString += "\n";
			searchResults.setText(getString(R.string.no_results_1)
					+ suggestionString + getString(R.string.no_results_2));
		}

		// Display messages
		MessageAdapter adapter = new MessageAdapter(this, messages);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Set the onItemClickListener for the list
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView messageIdView = (TextView) view
						.findViewById(R.id.message_id);
				// The id is read from the row's message_id view rather than derived from position,
				// so it matches what the adapter put in that row.
				String selectedMessageID = messageIdView.getText().toString();
				Intent intent = new Intent(ActivitySearchResults.this,
						ActivityFullMessageForHierarchy.class);
									
				// Begin cross activity storage of values
				intent.putExtra("sourceFragment", "search");
				intent.putExtra("messageId", selectedMessageID);
				intent.putExtra("Keyword", getIntent().getStringExtra("Keyword"));
				// End cross activity storage of values
				startActivity(intent);
			}
		});
	}

	/**
	 * Search through titles, messages, AND todos for query keyword
	 * 
	 * @param intent
	 *            the intent carrying the search keyword
	 */
	public final void searchMessages(Intent intent) {
		
		if (intent != null) {
			query = intent.getStringExtra("Keyword");
			
			// Open the database
			MessageDatabase db = new MessageDatabase(this);
			db.open();
			List<Message> messageList = new ArrayList<Message>();
			Cursor cursor = null;
			String select = "";
			StringTokenizer queryTokenized = null;
			String tokenTrimmed = "";
			
			// Tokenize the query stream
			queryTokenized = new StringTokenizer(query, " ");
			
			// Trim spaces and rebuild
			while(queryTokenized.hasMoreTokens())						
			{
				// Runs of spaces collapse to one, and leading or trailing spaces drop: "  sober
				// tool " becomes "sober tool". Only spaces are delimiters.
				tokenTrimmed += queryTokenized.nextToken();
				
				if(queryTokenized.hasMoreTokens())
					tokenTrimmed += " ";
			}
			
			// Build the SQL-style LIKE input, with the keyword passed as an argument
			select = "title LIKE ? OR message LIKE ? OR todo LIKE ?";
			// The keyword is bound as an argument, so quotes in it cannot alter the SQL. A % or _
			// typed by the user still acts as a LIKE wildcard.
			String likeArg = "%" + tokenTrimmed + "%";
			String[] selectionArgs = { likeArg, likeArg, likeArg };
			
			try {
				cursor = db.database.query("messages", new String[] { "identifier", "title", "message", "todo" }, select, selectionArgs, null, null, null);
				if (cursor != null) {
					// Gather all the messages
					cursor.moveToFirst();
					int count = cursor.getCount();
					// The cursor advances only while rows remain, so each row is read once. An
					// empty result gives count 0 and no reads.
					for (int i = 0; i < count; i++) {
						// The identifier column is read as text and parsed. A non-numeric value
						// throws, and the rows gathered before it are still shown.
						Message message = new Message(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3));
						messageList.add(message);
	
						if (i < (count - 1)) {
							cursor.moveToNext();
						}
					}
				}
				else {
					Log.d("DB Service", "C is null");
				}
			} catch (Exception e) {
				// Any failure is logged, and messages is still replaced with whatever was
				// collected, possibly an empty list.
				Log.e("DB Service", "Error getting messages for search query: " + tokenTrimmed);
				Log.e("DB Service", "Error from exception: " + e.getLocalizedMessage());
				e.printStackTrace();
			} finally {
				if (cursor!=null) {
					cursor.close();
				}
			}
			// Build the data
			messages = messageList;
			db.dbHelper.close();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			intent.setAction("search");
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
