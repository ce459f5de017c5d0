/*
 * Makes sure the local message database has content, starts a server sync when a network is up,
 * and then opens MainActivity after a delay. The splash layout appears only when seeding is
 * needed.
 */
package com.ixlanor;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.torneto.cleanandsobertoolboxandroid.R;

import d.e.MessageDatabase;
import d.e.e0.ServerSyncTask;

public class SplashActivity extends Activity {

	/**
	 * Fills the database from the raw categories and messages resources, then closes the helper.
	 */
	public final void seedDatabase() {

		final String CLASS = SplashActivity.class.getName();
		Log.d(CLASS, "Initializing database with default messages");
		MessageDatabase database = new MessageDatabase(this);
		database.open();
		database.seedTables(database.readRaw(R.raw.categories),
				database.readRaw(R.raw.messages));
		database.dbHelper.close();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int delay = 0;		// initially delay if seeding database only

		// Seeding happens when the database file is missing or holds no messages, and seeding adds
		// a 5500 ms delay.
		if (MessageDatabase.exists(this, "IxlaNor.db")) {
			MessageDatabase database = new MessageDatabase(this);
			database.open();
			int messageCount = database.getAllMessages().size();
			database.dbHelper.close();
			if(messageCount == 0) {
				setContentView(R.layout.activity_splash_screen);
				seedDatabase();
				delay = 5500;
			}
		} else {
			setContentView(R.layout.activity_splash_screen);
			seedDatabase();
			delay = 5500;
		}
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnected();

		// The sync runs on the application context, so it can outlive this short-lived activity.
		if (isConnected) {
			// Get any updates from the sync server
			// This is a networking task, so it runs in a background thread

			new ServerSyncTask(this.getApplicationContext()).execute();
		}
		
		Intent intent = getIntent();
		String intentAction = intent.getAction();
		// The launch intent must carry an action. "Stall" replaces any earlier delay: a first run
		// launched with "Stall" waits 3000 ms, not 5500.
		if(intentAction.equals("Stall")) {
				delay = 3000;
			}
				

		// Start the main activity once the delay has passed
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				/* Create an Intent that will start the MainActivity. */
				Intent mainIntent = new Intent(SplashActivity.this,
						MainActivity.class);
				mainIntent.setAction("Home");
				SplashActivity.this.startActivity(mainIntent);
				// Finishing removes the splash screen from the back stack.
				SplashActivity.this.finish();
			}
		}, delay);

	}

}
