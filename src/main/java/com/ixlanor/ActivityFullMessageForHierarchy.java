/*
 * Shows one message from the local message database in full, lets the user mark it as a favorite
 * or share it, and sends the user back to the screen named by the sourceFragment extra. onCreate
 * loads the message row, checks the favorites table, and keeps the loaded Message in the message
 * field for favoriteClick and shareClick. The favorite button's own text holds the favorite state:
 * onCreate sets it from the database and favoriteClick flips it on each press.
 */
package com.ixlanor;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torneto.cleanandsobertoolboxandroid.R;

import d.e.MessageDatabase;
import d.e.e0.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFullMessageForHierarchy extends Activity {
	
	public Message message;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_full_message);
		MessageDatabase db;
		int messageDbId;
		
		Log.d("msgdebug","ActivityFullMessage");
		Log.d("msgdebug","Action:"+getIntent().getAction());
		Log.d("msgdebug","Action:"+getIntent().getStringExtra("sourceFragment"));
	
		TextView title = (TextView)findViewById(R.id.title);
		TextView content = (TextView)findViewById(R.id.content);
		TextView todo = (TextView)findViewById(R.id.todo);
		Button favoriteButton = (Button)findViewById(R.id.favorite_button);
		String sourceFragment = getIntent().getStringExtra("sourceFragment");
		TextView htmlPrompt = (TextView)findViewById(R.id.search_prompt);
		// The search prompt is shown only when the message was opened from the Daily source; any
		// other value, or none, hides it.
		if(!"Daily".equals(sourceFragment)){
			htmlPrompt.setVisibility(View.GONE);
		}
	
		ActionBar actionBar = getActionBar();
		if(actionBar != null){
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
	
		String messageIdStr = getIntent().getStringExtra("messageId");
		db = new MessageDatabase(this);
		db.open();
		// messageId arrives as a string extra, so a missing or non-numeric value makes parseInt
		// throw here, before any query runs.
		messageDbId = Integer.parseInt(messageIdStr);
		String columns[] = new String[] {"title", "message", "todo"};
		String selection = "identifier = " + messageDbId;
		Cursor cursor = null;
		Message msg = null;

		try {
			cursor = db.database.query("messages", columns, selection, null,
					null, null, null);
	
			if (cursor.moveToFirst()){
				msg = new Message(messageDbId, cursor.getString(0),
						cursor.getString(1), cursor.getString(2));
			}
		} catch(Exception e) {
			Log.e("DB Service", "Error getting full messages for message id: " + messageDbId);
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		
		message = msg;
		int messageId = Integer.parseInt(messageIdStr);
		boolean isFavorite = false;
		cursor = db.database.rawQuery("SELECT identifier FROM favorites", null);
		try{
			cursor = db.database.rawQuery("SELECT identifier FROM favorites", null);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				// The loop checks favorite ids one row at a time and stops at the first id equal
				// to messageId or after the last row. For favorites 3, 7 and 9 and message 7, it
				// stops on the second row.
				while (!isFavorite) {
					if (cursor.getInt(0) == messageId) {
						isFavorite = true;
					}
					if (cursor.isLast()) {
						break;
					}
					cursor.moveToNext();
				} 
			}
		} catch (Exception e) {
			Log.e("DB Service", "Error getting favorite messages");
			Log.e("DB Service", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		db.dbHelper.close();
		if (isFavorite) {
			favoriteButton.setText(R.string.un_favorite_button);
		}
		
		if (message != null) {
			title.setText(message.title);
			content.setText(Html.fromHtml(MainActivity.extractQuotedText(message.title, message.content)));
			todo.setText(getString(R.string.todo).concat(message.todo));
		} else {
			title.setText(getString(R.string.error_reading));
		}
	}
	
	public void helpPromptClick(View v){
		Intent intent = new Intent(ActivityFullMessageForHierarchy.this, MainActivity.class);
		intent.setAction("home");
		startActivity(intent);
	}
	
	public void favoriteClick(View v) {		
		Button b = (Button)findViewById(R.id.favorite_button);
		
		// The label decides the action. The favorite_button text means the message is not yet a
		// favorite, so it is added; any other label removes it. The label is switched first, so it
		// changes even if building the JSON fails.
		if (b.getText().toString().equals(this.getString(R.string.favorite_button))) {
        	try {
				b.setText(R.string.un_favorite_button);
				JSONObject jsonMsgFav = new JSONObject();
				jsonMsgFav.accumulate("id", message.id);
				jsonMsgFav.accumulate("title", message.title);
				jsonMsgFav.accumulate("content", message.content);
				jsonMsgFav.accumulate("todo", message.todo);
				MessageDatabase db = new MessageDatabase(this);
				db.open();
				db.addFavorite(jsonMsgFav);
				db.dbHelper.close();
			} catch (JSONException e) {
				Log.d("Error", "Problem saving favorite message to database");
			}
        } else { 
        	try {			
				b.setText(R.string.favorite_button);
				JSONObject jsonMsgFav = new JSONObject();
				jsonMsgFav.accumulate("id", message.id);
				jsonMsgFav.accumulate("title", message.title);
				jsonMsgFav.accumulate("content", message.content);
				jsonMsgFav.accumulate("todo", message.todo);
				MessageDatabase db = new MessageDatabase(this);
				db.open();
				db.removeFavorite(jsonMsgFav);
				db.dbHelper.close();
			} catch (JSONException e) {
				Log.d("Error", "Problem removing favorite message from database");
			}
        }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean shareClick(View v){
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND)
			.setType("text/plain")
			.putExtra(Intent.EXTRA_TEXT,message.title+"\n\n"+message.content+"\n\n TO DO:"+message.todo +
				"\n\n IxlaNor Website ("+getString(R.string.uri_ixlanor_website)+") \n" +
				"IxlaNor App (http://play.google.com/store/apps/details?id="+this.getPackageName()+")");
		startActivity(Intent.createChooser(shareIntent, "Send Email"));

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("msgdebug","Item:"+item.getItemId());
		switch (item.getItemId()) {
		// The top button is consumed with only a log entry. The other three items reopen
		// MainActivity with the home, forum or rewards action.
		case R.id.action_top_button:
			Log.d("msgdebug","Top Button");
			return true;
		case R.id.action_home:
			Intent intent = new Intent(this, MainActivity.class);
			intent.setAction("home");
			startActivity(intent);
			return true;
		case R.id.action_community:
			Intent intent2 = new Intent(this, MainActivity.class);
			intent2.setAction("forum");
			startActivity(intent2);
			return true;
		case R.id.action_profile:
			Intent intent3 = new Intent(this, MainActivity.class);
			intent3.setAction("rewards");
			startActivity(intent3);
			return true;
		}
		return super.onOptionsItemSelected(item);	
	}
	
	@Override
	public void onBackPressed(){
		// super is not called, so back never just finishes this activity; goBack starts another
		// activity on top of it.
		goBack();
	}
	public void goBack() {
		Log.d("msgdebug","GoBack");
	
		Intent intent = new Intent(ActivityFullMessageForHierarchy.this, MainActivity.class);
		String sourceFragment = getIntent().getStringExtra("sourceFragment");
		// A missing source and the Daily source both return to home. A source of search opens
		// ActivitySearchResults with the Keyword extra passed on, and shortMessage opens
		// ActivityShortMessage with questionId. Any other value reopens MainActivity with that
		// value as the action and backPressed set.
		if(sourceFragment == null || "Daily".equals(sourceFragment)){
			sourceFragment = "home";
		}
		intent.setAction(sourceFragment);
		intent.putExtra("backPressed", true);
		
		if(sourceFragment.equals("search")){
			intent = new Intent(this, ActivitySearchResults.class);
			intent.putExtra("Keyword", getIntent().getStringExtra("Keyword"));
		} else if(sourceFragment.equals("shortMessage")){
			intent = new Intent(this, ActivityShortMessage.class);
			intent.putExtra("questionId", getIntent().getStringExtra("questionId"));
		}
		
		startActivity(intent);
	}
}
