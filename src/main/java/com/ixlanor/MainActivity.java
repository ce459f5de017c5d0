package com.ixlanor;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.torneto.cleanandsobertoolboxandroid.R;
import com.ixlanor.Forum.FragmentForum;
import com.ixlanor.Forum.subject_list.FragmentSubjectList;
import com.ixlanor.alarm.BootReceiver;
import com.ixlanor.alarm.DailyNotificationAlarmReceiver;

import app.screens.AllMessagesFragment;
import app.screens.HomeFragment;
import app.screens.JournalCustomFragment;
import app.screens.JournalListFragment;
import app.screens.JournalPromptFragment;
import app.screens.JournalPromptSelectFragment;
import app.screens.MessageFragment;
import app.screens.NoTopButtonFragment;
import app.screens.NotificationDialogFragment;
import app.screens.ProfileFragment;
import app.screens.SearchFragment;
import app.screens.drawer.AboutDrawerItem;
import app.screens.drawer.DailyDrawerItem;
import app.screens.drawer.DisclaimerDrawerItem;
import app.screens.drawer.DrawerAdapter;
import app.screens.drawer.DrawerItem;
import app.screens.drawer.FavoriteDrawerItem;
import app.screens.drawer.GameDrawerItem;
import app.screens.drawer.HelpDrawerItem;
import app.screens.drawer.JournalDrawerItem;
import app.screens.drawer.MeetingsDrawerItem;
import app.screens.drawer.MoreDrawerItem;
import app.screens.drawer.NotificationsDrawerItem;
import app.screens.drawer.PrivacyDrawerItem;
import app.screens.drawer.ProDrawerItem;
import app.screens.drawer.RandomDrawerItem;
import app.screens.drawer.RateDrawerItem;
import app.screens.drawer.SearchDrawerItem;
import app.screens.drawer.ShareAppDrawerItem;
import app.screens.drawer.YoutubeDrawerItem;
import app.screens.milestones.Milestone;
import app.screens.milestones.MilestoneList;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Hosts the navigation drawer and a single fragment container, R.id.frame_container. Every screen
 * change replaces what that container holds. The static fields are shared by all instances and
 * outlive any one activity.
 */
public class MainActivity extends FragmentActivity  {
    public DrawerLayout drawerLayout;
    public static String currentScreen = "home";
    public ActionBarDrawerToggle drawerToggle;
    public static int drawerIndex = 0;
    public CharSequence defaultTitle;
    public CharSequence drawerOpenTitle;
    /**
     * Set in onCreate. showRatePrompt reads preferences through it, so it must not be called
     * before onCreate has run.
     */
    public static Context appContext;
    /**
     * showFragment and showProfileFragment write this for every non-home fragment when the package
     * name lacks "pro". onResume puts it back in the container when pendingAdFlag is true.
     */
    public static Fragment pendingAdFragment = null;
    public static Boolean pendingAdFlag = false;
    public boolean returnToProfile = false;
    public InterstitialAd interstitialAd;
    public HomeFragment homeFragment;
    public ProfileFragment profileFragment;
    public FragmentSubjectList subjectListFragment;
    public GoogleApiClient analyticsClient;

    /**
     * Both dates are rebuilt as month/day/year text and parsed again in the US locale, so the time
     * of day drops out and the period counts calendar days only.
     */
    public String buildSoberMessage(Calendar soberDate) {
        // Format soberdate into a string
        DateTimeFormatter dtFormatter = DateTimeFormat.forPattern("MM/dd/yyyy").withLocale(Locale.US);
        Calendar tempCal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January gives 0 and is written as "1".
        DateTime soberDT = dtFormatter.parseDateTime((soberDate.get(Calendar.MONTH) + 1) + "/" + soberDate.get(Calendar.DAY_OF_MONTH) + "/"  + soberDate.get(Calendar.YEAR));
        DateTime todayDT = dtFormatter.parseDateTime((tempCal.get(Calendar.MONTH)+ 1) + "/" + tempCal.get(Calendar.DAY_OF_MONTH) + "/" + tempCal.get(Calendar.YEAR));

        Period period = new Period(soberDT.toDate().getTime(), todayDT.toDate().getTime(), PeriodType.yearMonthDay());
        Period soberPeriod = new Period(period.getYears(), period.getMonths(), 0, period.getDays(), 0, 0, 0, 0).normalizedStandard(PeriodType.yearMonthDay());

        PeriodFormatterBuilder soberFormatter = new PeriodFormatterBuilder();
        soberFormatter.appendYears();
        soberFormatter.appendSuffix(" year", " years");
        soberFormatter.appendSeparator(", ");
        soberFormatter.appendMonths();
        soberFormatter.appendSuffix(" month", " months");
        soberFormatter.appendSeparator(", ");
        soberFormatter.appendDays();
        soberFormatter.appendSuffix(" day", " days");
        String sober = soberFormatter.toFormatter().print(soberPeriod);

        // Then use the data to format a message
        int days = daysSince(soberDate);
        // daysSince counts whole 24-hour spans, so it can lag the calendar period above. For
        // example, a sober time of 20:00 yesterday read at 10:00 today gives a one-day period but
        // a count of 0.
        String result = (getString(R.string.sober_message).concat("\n").concat(sober));

        // The total is appended only when the period text names months or years. For example, 400
        // days adds "\n(400 days)", and a count of exactly 1 gives "(1 day)".
        if (result.contains("month") || result.contains("year")) {
            result += "\n(" + ((days == 1) ? Integer.toString(days) + " day)" : Integer.toString(days) + " days)");
        }

        // This is tested after result is built: a period text of exactly "0 days" replaces the
        // whole result with the first-day message.
        if(sober.equals("0 days")){
            return getString(R.string.first_day_sober_message);
        }

        return result;
    }

    /**
     * Mutes the global app volume, initializes the AdMob SDK, mutes the ads and starts the
     * interstitial ad, reloading a new one once it is closed.
     */
    public void muteAndInitAds() {
        // Mute the global volume to prevent ad video audio from starting.
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // With flags 0 the media stream volume changes without any on-screen indicator. Nothing in
        // this class restores it.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        // Initialize the AdMob SDK.
        MobileAds.initialize(this, null);
        MobileAds.setAppMuted(true);

        interstitialAd.show();

        // Initiate a load request for a new interstitial.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if(pendingAdFragment != null) {
                    Bundle args = pendingAdFragment.getArguments();
                }
                // The current interstitial has been shown to the user, let's preload the next one for after.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Builds the app indexing view action for this page.
     */
    public Action buildAppIndexAction() {
        Thing page = new Thing.Builder()
                .setName("MainActivity Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();

        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(page)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    /**
     * Runs only once, guarded by the "first_time" flag in onCreate. The stored launch time is the
     * base date for showRatePrompt and showUpgradePrompt.
     */
    public void onFirstLaunch() {
        SharedPreferences.Editor editor = getSharedPreferences("IxlaNorPreferences", MODE_PRIVATE).edit();
        editor.putBoolean("reward_notifications", false);
        editor.putBoolean("daily_notifications", true);

        Calendar rightNow = Calendar.getInstance();
        editor.putLong("Sober_Tool_First_Launch_Calendar", rightNow.getTimeInMillis());
        editor.apply();

        // enable alarm
        DailyNotificationAlarmReceiver daily = new DailyNotificationAlarmReceiver();
        daily.scheduleAlarm(this);

        // Enable Boot Receiver
        ComponentName receiver = new ComponentName(this, BootReceiver.class);
        PackageManager pm = this.getPackageManager();
        // The enabled state persists across restarts. DONT_KILL_APP keeps the running process
        // alive while the setting changes.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        NotificationDialogFragment notificationFragment = new NotificationDialogFragment();
        // With a null tag, the dialog cannot be looked up by tag later.
        notificationFragment.show(this.getFragmentManager(), null);
    }

    /**
     * Close the drawer if it is open, otherwise go back through the fragments
     */
    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, and nothing else happens.
        if(drawerLayout.isDrawerOpen(Gravity.START)){
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            List<android.support.v4.app.Fragment> currentFragments = getSupportFragmentManager().getFragments();
            int activeFragmentsCount = (currentFragments == null) ? 0 : currentFragments.size();
            // With more than one entry, the top one is popped. With one or none, control goes to
            // the superclass.
            if(getFragmentManager().getBackStackEntryCount() > 1){
                getFragmentManager().popBackStack();
            } else {
                // When the support fragment list is null or empty, finish() is called before the
                // superclass handling.
                if (activeFragmentsCount == 0) {
                    finish();
                }
                super.onBackPressed();
            }
        }
    }

    /**
     * Keep the drawer toggle in sync after configuration changes
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Do the initial stuff
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below. The home, profile and
        // subject-list fragments are created once and reused for the life of the activity; the
        // profile menu item shows a new profile fragment each time.
        super.onCreate(savedInstanceState);

        // Reference the application context for use anywhere.
        appContext = this.getApplicationContext();

        homeFragment = new HomeFragment();
        profileFragment = new ProfileFragment();
        subjectListFragment = new FragmentSubjectList();

        setContentView(R.layout.activity_main);

        // Get the navigation drawer
        ListView drawerList = (ListView) findViewById(R.id.list_slidermenu);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Instantiate the drawer adapter.
        DrawerAdapter drawerAdapter = new DrawerAdapter(this, drawerLayout, drawerList);

        // Resolve the drawerLayout resource string array into a series of drawer items.
        String[] navigationDrawerSelectors = getResources().getStringArray(R.array.nav_drawer_layout);
        DrawerItem drawerItem;

        // Drawer items are added in the order of R.array.nav_drawer_layout. Every entry must match
        // a case below, or onCreate throws IllegalArgumentException and the activity fails to
        // start.
        for(String selectorId : navigationDrawerSelectors) {
            // Instantiate concrete drawer item instances for each string
            switch(selectorId) {
                case "search":
                    drawerItem = new SearchDrawerItem(this);
                    break;
                case "favorite":
                    drawerItem = new FavoriteDrawerItem(this);
                    break;
                case "journal":
                    drawerItem = new JournalDrawerItem(this);
                    break;
                case "game":
                    drawerItem = new GameDrawerItem(this);
                    break;
                case "random":
                    drawerItem = new RandomDrawerItem(this);
                    break;
                case "daily":
                    drawerItem = new DailyDrawerItem(this);
                    break;
                case "more":
                    drawerItem = new MoreDrawerItem(this);
                    break;
                case "about":
                    drawerItem = new AboutDrawerItem(this);
                    break;
                case "disclaimer":
                    drawerItem = new DisclaimerDrawerItem(this);
                    break;
                case "notifications":
                    drawerItem = new NotificationsDrawerItem(this);
                    break;
                case "help":
                    // This item takes the fragment manager instead of the activity.
                    drawerItem = new HelpDrawerItem(getFragmentManager());
                    break;
                case "meetings":
                    drawerItem = new MeetingsDrawerItem(this);
                    break;
                case "pro":
                    drawerItem = new ProDrawerItem(this);
                    break;
                case "rate":
                    drawerItem = new RateDrawerItem(this);
                    break;
                case "privacy":
                    drawerItem = new PrivacyDrawerItem(this);
                    break;
                case "youtube":
                    drawerItem = new YoutubeDrawerItem(this);
                    break;
                case "shareApp":
                    drawerItem = new ShareAppDrawerItem(this);
                    break;
                default:
                    throw new IllegalArgumentException("unrecognized drawerItemId: " + selectorId);
            }

            drawerAdapter.add(drawerItem);
        }


        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(drawerAdapter);

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // Without extras, returnToProfile stays false. onResume reads it on every resume.
            returnToProfile = extras.getBoolean("returnToProfile");
        }

        String action = getIntent().getAction();
        SharedPreferences prefs = getSharedPreferences("IxlaNorPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        long notificationUpdate = prefs.getLong("notificationUpdate", -1);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Reschedule the daily alarm once on Android O and above, then remember that it was done.
            int updateId = 2;
            // "notificationUpdate" reads -1 until written. After the reschedule it holds 2, so
            // this runs once on API 26 and above until preferences are cleared. Raising updateId
            // makes every install reschedule once more.
            if(notificationUpdate!=updateId) {
                DailyNotificationAlarmReceiver daily = new DailyNotificationAlarmReceiver();
                daily.scheduleAlarm(this);
                editor.putLong("notificationUpdate", updateId).apply();
            }
        }

        //Check if this is the first time the user has launched the app
        boolean firstTime = prefs.getBoolean("first_time", true);

        // A missing "first_time" key reads as true, so a fresh install runs onFirstLaunch once and
        // the flag is cleared right after.
        if(firstTime){
            onFirstLaunch();
            editor.putBoolean("first_time", false).apply();
        }

        defaultTitle = getTitle();
        // Both titles start as the activity title. setTitle later changes only defaultTitle.
        drawerOpenTitle = getTitle();

        // Get the action bar
        ActionBar abar = getActionBar();

        // Set up the action bar with the custom search view and the drawer logo.
        if (abar != null) {
            abar.setCustomView(R.layout.search_bar);
            abar.setDisplayHomeAsUpEnabled(true);
            abar.setHomeButtonEnabled(true);
            abar.setTitle(defaultTitle);
            abar.setLogo(R.drawable.ic_drawer);
            abar.setDisplayOptions(
                    ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME
                            | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        // Get the navigation drawer
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The drawerLayout field is set just above; the one fetched at the top of onCreate is a
        // local handed only to the adapter. The two overrides set the action bar title to
        // drawerOpenTitle and to defaultTitle, then rebuild the options menu.
        drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, R.string.app_name,R.string.app_name) {

            @Override
            public void onDrawerOpened(View view) {
                getActionBar().setTitle(drawerOpenTitle);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                getActionBar().setTitle(defaultTitle);
                invalidateOptionsMenu();
            }

        };
        this.drawerLayout.setDrawerListener(drawerToggle);

        // The application object must be an AnalyticsApplication, or this cast throws
        // ClassCastException.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        application.initTracker();

        GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);
        clientBuilder.addApi(AppIndex.API);
        // Built here because onStart connects it and onStop disconnects it, and onCreate always
        // runs before onStart.
        analyticsClient = clientBuilder.build();

        final ImageView openSearch = (ImageView) findViewById(R.id.search_icon);
        openSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
    }

    /**
     * Load the ad and show the fragment requested by the intent action
     */
    @Override
    public void onResume() {
        super.onResume();

        // Ads are skipped for any package name containing "pro". A new ad object is made on every
        // resume.
        if (!getPackageName().contains("pro")) {
            // Create the Interstitial Ad object.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

            if (!interstitialAd.isLoaded()) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }

        // Deal with sober milestones
        updateSoberMilestones();

        String type = "Daily";
        Fragment newFragment;
        Bundle args;

        String action = getIntent().getAction();
        // onNewIntent calls setIntent, so this is the newest intent's action. It may be null,
        // which falls through to the later branches. It is handled once: later resumes see null.
        getIntent().setAction(null);
        currentScreen = action;

        // Order matters here. Intent actions win over returnToProfile, which wins over a pending
        // ad fragment; anything else shows home.
        if("Daily".equals(action)){
            newFragment = new MessageFragment();
            args = new Bundle();
            args.putString("Type", type);
            newFragment.setArguments(args);
            showFragment(newFragment);
        } else if ("rewards".equals(action)){
            showProfileFragment(profileFragment);
        } else if("journalList".equals(action)){
            newFragment = new JournalListFragment();
            showFragment(newFragment);
        } else if("journalPrompt".equals(action)){
            newFragment = new JournalPromptFragment();
            showFragment(newFragment);
        } else if("journalCustom".equals(action)){
            newFragment = new JournalCustomFragment();
            showFragment(newFragment);
        } else if("journalPromptSelect".equals(action)){
            newFragment = new JournalPromptSelectFragment();
            showFragment(newFragment);
        } else if("search".equals(action)){
            newFragment = new SearchFragment();
            showFragment(newFragment);
        } else if("All".equals(action)){
            newFragment = new AllMessagesFragment();
            showFragment(newFragment);
        } else if("Random".equals(action)){
            newFragment = new MessageFragment();
            args = new Bundle();
            args.putString("Type", "Random");
            args.putBoolean("backPressed", getIntent().getBooleanExtra("backPressed", false));
            newFragment.setArguments(args);
            showFragment(newFragment);
        } else if("Favorite".equals(action)) {
            newFragment = new MessageFragment();
            args = new Bundle();
            args.putString("Type", "Favorite");
            newFragment.setArguments(args);
            showFragment(newFragment);
        } else if("shortMessage".equals(action)) {
            String questionId = getIntent().getStringExtra("questionId");
            Intent shortQuestionIntent = new Intent(this, ActivityShortMessage.class);
            // Without a question id, the short message screen is not started and home is shown
            // instead.
            if(questionId != null){
                shortQuestionIntent.putExtra("questionId", questionId);
                startActivity(shortQuestionIntent);
            } else {
                currentScreen = "home";
                showFragment(homeFragment);
            }
        } else if ("forum".equals(action)){
            showFragmentByTag("fragment_subject_list");
        } else if (returnToProfile){
            // Cleared here, so only the resume right after the edit screens opens the profile.
            returnToProfile = false;
            ProfileFragment newProfileFragment = new ProfileFragment();
            showProfileFragment(newProfileFragment);
        } else if(!getPackageName().contains("pro") && pendingAdFlag && pendingAdFragment != null){
            // The flag is cleared before replacing, so the pending fragment is shown once.
            // replaceFragment adds no back stack entry.
            pendingAdFlag = false;
            replaceFragment(pendingAdFragment);
        } else {
            currentScreen = "home";
            showFragment(homeFragment);
        }

        final Button topButton = (Button) findViewById(R.id.action_top_button);
        // Hidden on every resume; onCreateOptionsMenu decides when to show it. After 100 ms, a
        // visible top button labelled "Feeling Search" is hidden again and home is shown.
        topButton.setVisibility(View.GONE);

        // Check the top button again shortly after the fragment is shown
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topButton.getVisibility() == View.VISIBLE && topButton.getText().equals("Feeling Search")) {
                    topButton.setVisibility(View.GONE);
                    showFragment(homeFragment);
                }
            }
        }, 100);
    }

    /**
     * Connect the API client and record the app indexing view start
     */
    @Override
    public void onStart() {
        // onStart runs before onResume, so the whole back stack (null name,
        // POP_BACK_STACK_INCLUSIVE) is emptied before onResume shows a screen. That screen becomes
        // the only entry.
        super.onStart();

        // Connect the API client.
        analyticsClient.connect();

        // Record the start of the app indexing view action.
        AppIndex.AppIndexApi.start(analyticsClient, buildAppIndexAction());

        // Clear the whole fragment back stack
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Record the app indexing view end and disconnect the API client
     */
    @Override
    public void onStop() {
        super.onStop();
        // Record the end of the app indexing view action.
        AppIndex.AppIndexApi.end(analyticsClient, buildAppIndexAction());
        // Disconnect the API client.
        analyticsClient.disconnect();
    }

    /**
     * Show a tagged fragment
     */
    public void showFragmentByTag(String tag){
        // There are three outcomes. With no "fragment_subject_detail" fragment and any tag other
        // than "fragment_login", the kept subjectListFragment is shown under
        // "fragment_subject_list" and the tag is ignored. With "fragment_login", a new
        // FragmentForum is shown under that tag. When a detail fragment exists, a new
        // FragmentSubjectList is shown under "fragment_subject_detail". Each outcome adds a back
        // stack entry.
        FragmentTransaction transaction;

        // Check whether a subject detail fragment is already present
        Fragment subjectDetailFragment = getFragmentManager().findFragmentByTag("fragment_subject_detail");

        if(subjectDetailFragment == null) {
            if(!"fragment_login".equals(tag)) {
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_container, subjectListFragment, "fragment_subject_list");
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }

            transaction = getFragmentManager().beginTransaction().replace(R.id.frame_container, new FragmentForum(), tag);
        } else {
            transaction = getFragmentManager().beginTransaction().replace(R.id.frame_container, new FragmentSubjectList(), "fragment_subject_detail");
        }
        transaction.addToBackStack(null).commit();
    }

    /**
     * Extracts the quoted string within a passage; returns the passage unchanged if the
     * quote is not found
     */
    public static String extractQuotedText(String search, String original) {
        // Returns the text after the closing quote of the passage that opens with a quote followed
        // by search. Example: original “Keep going” she said with search Keep becomes "Keep
        // going"she said after cleaning, and the result is she said.
        String target = "\"" + search;

        // begin extraction process
        String cleaned = original.replaceAll("\u201D", "\"");
        // replaceAll takes a regex, but these patterns have no special characters, so they match
        // literally.
        cleaned = cleaned.replaceAll("\u201C", "\"");
        // This drops one space after every quote, opening or closing, so " Keep and "Keep both
        // match the target.
        cleaned = cleaned.replaceAll("\" ", "\"").trim();

        if (cleaned.indexOf(target) < 0) {
            // Returns the untouched original, not the cleaned text.
            return original;
        }

        int index = cleaned.indexOf(target);
        // Starts at the last character of search, so the quote lookup below skips past it. An
        // empty search starts at the opening quote itself.
        String substring = cleaned.substring(index + target.length() - 1);

        // With no later quote, indexOf gives -1 and the whole remainder is kept, starting with the
        // last character of search.
        substring = substring.substring(substring.indexOf("\"") + 1).trim();

        return substring;
    }

    /**
     * Replace the current fragment with a new fragment without adding it to the back stack
     */
    public void replaceFragment(Fragment fragment) {
        // No back stack entry is added, so back does not return to the replaced screen.
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment).commit();
    }

    /**
     * Counts whole 24-hour spans, truncated toward zero: 36 hours gives 1, and a date less than a
     * day ahead gives 0. Each day is taken as 86,400,000 ms, so a 23-hour daylight-saving day can
     * move the count by one near a boundary.
     */
    public int daysSince(Calendar targetDate) {
        Calendar c = Calendar.getInstance();
        long systemTime = c.getTimeInMillis();
        long savedSoberDate = targetDate.getTimeInMillis();

        return (int)((systemTime - savedSoberDate)/DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Look to show an ad before the next fragment is shown
     */
    public void showFragment(Fragment fragment) {
        // Determine whether to show an ad or not
        if (!getPackageName().contains("pro")) {

            // Never show an ad for the home fragment
            if (fragment.getClass() != HomeFragment.class) {
                boolean checkForAd = true;

                // No ads on daily pages
                Bundle args = fragment.getArguments();
                if (args != null && args.get("Type") != null) {
                    if (args.get("Type").equals("Daily"))
                        checkForAd = false;
                }

                // Show an ad when a random number from 1 to 10 is divisible by 3
                boolean showAd;
                int screenLimit = 3;

                // Lower limit of range
                double min = 1.0;

                // Upper limit of range
                double max = 10.0;

                // Generating a random double
                double random_double = min + Math.random() * ((max - min) + 1);

                // Math.random() is in [0, 1), so random_double lies in [1, 11). Its int part is 1
                // to 10 with equal chance, and only 3, 6 and 9 pass, so an ad is chosen 3 times in
                // 10.
                showAd = checkForAd && ((int) random_double%screenLimit == 0);

                // Recorded even when no ad is chosen.
                pendingAdFragment = fragment;

                if (showAd == true) {

                    // Target the workflow to show the target Fragment after the ad closes
                    pendingAdFlag = true;

                    // Mute and init the ad before it is launched
                    muteAndInitAds();
                }
            }
        }

        // The fragment is committed whether or not an ad was chosen.
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment).addToBackStack(null).commit();

        // Hide the top action button
        if(fragment instanceof NoTopButtonFragment || fragment instanceof HomeFragment) {
            // Any other fragment leaves the button's visibility as it was.
            final Button topButton = (Button) findViewById(R.id.action_top_button);
            topButton.setVisibility(View.GONE);
        }
    }

    /**
     * Look to show an ad before the profile fragment is shown
     */
    public void showProfileFragment(Fragment fragment) {
        SharedPreferences user_preferences = getSharedPreferences("IxlaNorPreferences", Context.MODE_PRIVATE);
        // -1 means no sober date is saved, and then no ad is chosen.
        long savedSoberDate = user_preferences.getLong("sober_date", -1);

        // Determine whether to show an ad or not
        if (!getPackageName().contains("pro")) {

            // Never show an ad for the home fragment
            if (fragment.getClass() != HomeFragment.class) {
                boolean checkForAd = true;

                // No ads until a sober date has been saved
                if (savedSoberDate == -1)
                    checkForAd = false;

                // Show an ad when a random number from 1 to 10 is divisible by 3
                boolean showAd;
                int screenLimit = 3;

                // Lower limit of range
                double min = 1.0;

                // Upper limit of range
                double max = 10.0;

                // Generating a random double
                double random_double = min + Math.random() * ((max - min) + 1);

                showAd = checkForAd && ((int) random_double%screenLimit == 0);

                pendingAdFragment = fragment;

                if (showAd == true) {

                    // Target the workflow to show the target Fragment after the ad closes
                    pendingAdFlag = true;

                    // Mute and init the ad before it is launched
                    muteAndInitAds();
                }
            }
        }

        // onCreateOptionsMenu looks up the "fragment_profile" tag to decide whether to show the
        // top button.
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment, "fragment_profile").addToBackStack( null ).commit();
    }

    /**
     * Update how many milestones a user has reached
     */
    public void updateSoberMilestones() {
        // Walks MilestoneList.MILESTONES in order and stops at the first milestone still in the
        // future, so the list must be sorted by date. Later entries keep their previous state.
        // achieved is only ever set to true here; resetMilestones clears it.
        SharedPreferences prefs = getSharedPreferences("IxlaNorPreferences", MODE_PRIVATE);
        long savedSoberDate = prefs.getLong("sober_date", -1);
        // -1 means no sober date is saved, and then no milestone is reached.
        if (savedSoberDate == -1) {
            return;
        }

        Calendar soberDate = Calendar.getInstance();
        soberDate.setTimeInMillis(savedSoberDate);

        Calendar todayDate = Calendar.getInstance();

        for (Milestone milestone : MilestoneList.MILESTONES) {
            Calendar milestoneDate = Calendar.getInstance();
            milestoneDate.setTimeInMillis(soberDate.getTimeInMillis());

            // Casting truncates, so days, weeks and months lose any fraction. For example, 1.5
            // weeks adds 7 days.
            int addFactorDays = (int) milestone.amount;
            int addFactorWeeks = (int) milestone.amount * 7;
            int addFactorMonths = (int) milestone.amount;
            int addFactorYears = (int) milestone.amount;

            // contains() matches both singular and plural units, and "day" is tested first. A half
            // year such as 2.5 adds 2 years and then 6 months.
            if(milestone.unit.contains("day")) {
                milestoneDate.add(Calendar.DAY_OF_MONTH, addFactorDays);
            } else if(milestone.unit.contains("week")) {
                milestoneDate.add(Calendar.DAY_OF_MONTH, addFactorWeeks);
            } else if(milestone.unit.contains("month")) {
                milestoneDate.add(Calendar.MONTH, addFactorMonths);
            } else if(milestone.unit.contains("year")) {
                // if it is a normal whole number
                if(milestone.amount == Math.floor(milestone.amount)) {
                    milestoneDate.add(Calendar.YEAR, addFactorYears);
                    // if it is a 1/2 year (has .5)
                } else {
                    // add n years
                    milestoneDate.add(Calendar.YEAR, (int) (milestone.amount - 0.5));
                    // and add the 1/2 with 6 months
                    milestoneDate.add(Calendar.MONTH, 6);
                }
            }

            // dateMillis is set for every milestone visited, including the first future one where
            // the loop stops.
            milestone.dateMillis = milestoneDate.getTimeInMillis();

            // Reaching the milestone's exact instant counts as achieved.
            if(todayDate.compareTo(milestoneDate) >= 0) {
                milestone.achieved = true;
            }

            if(todayDate.compareTo(milestoneDate) < 0) {
                break;
            }
        }
    }

    /**
     * Reset the milestone badges
     */
    public void resetMilestones() {
        for (Milestone milestone : MilestoneList.MILESTONES) {
            milestone.achieved = false;
        }
    }

    public void sendSuggestionEmail() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.ixlanor_email_address)});
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.suggestion_email_subject));
        i.putExtra(Intent.EXTRA_TEXT   , getString(R.string.suggestion_email_content));
        startActivity(Intent.createChooser(i, "Send Email"));
    }

    /**
     * All dates are pinned to 1:00, so compareTo returns 0 only on the same calendar day. Prompt
     * days are 4 days after first launch and every 10 days from day 10 to day 130. Once "rated" is
     * true, no prompt is shown.
     */
    public void showRatePrompt() {

        Calendar today = Calendar.getInstance();

        SharedPreferences prefs = appContext.getSharedPreferences("IxlaNorPreferences", Context.MODE_PRIVATE);

        // Get The First Launch in 'Calendar' format
        Calendar firstLaunch = new GregorianCalendar();
        long value = prefs.getLong("Sober_Tool_First_Launch_Calendar", 0);
        firstLaunch.setTimeInMillis(value);
        firstLaunch.set(Calendar.HOUR_OF_DAY, 1);
        firstLaunch.set(Calendar.MINUTE, 0);
        firstLaunch.set(Calendar.SECOND, 0);
        firstLaunch.set(Calendar.MILLISECOND, 0);

        // The first prompt day is four days after the first launch
        firstLaunch.add(Calendar.DAY_OF_MONTH, 4);

        Calendar todayCal = Calendar.getInstance();
        //today is at 1AM. first is also at 1:00 am
        todayCal.set(Calendar.HOUR_OF_DAY, 1);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MILLISECOND, 0);

        boolean isRated = prefs.getBoolean("rated", false);
        final SharedPreferences.Editor editor = prefs.edit();

        Calendar promptWindowEnd = Calendar.getInstance();
        //Must be the same time of day. Using 1am
        promptWindowEnd.set(Calendar.HOUR_OF_DAY, 1);
        promptWindowEnd.set(Calendar.MINUTE, 0);
        promptWindowEnd.set(Calendar.SECOND, 0);
        promptWindowEnd.set(Calendar.MILLISECOND, 0);
        // This is 140 days after today, at 1:00.
        promptWindowEnd.add(Calendar.DAY_OF_MONTH, 140);

        // Only prompt if the app has not been rated yet
        if (!isRated && todayCal.compareTo(promptWindowEnd) <= 0 ) {

            boolean showRatePromptToday = false;
            // all days during which we want to display the rate dialog.
            for (int i = 1; i < 14; i++) {

                Calendar saved_date = new GregorianCalendar();
                saved_date.setTimeInMillis(value);
                saved_date.set(Calendar.HOUR_OF_DAY, 1);
                saved_date.set(Calendar.MINUTE, 0);
                saved_date.set(Calendar.SECOND, 0);
                saved_date.set(Calendar.MILLISECOND, 0);
                saved_date.add(Calendar.DAY_OF_MONTH, i * 10);

                final Calendar previous_saved_date = new GregorianCalendar();
                previous_saved_date.setTimeInMillis(value);
                previous_saved_date.set(Calendar.HOUR_OF_DAY, 1);
                previous_saved_date.set(Calendar.MINUTE, 0);
                previous_saved_date.set(Calendar.SECOND, 0);
                previous_saved_date.set(Calendar.MILLISECOND, 0);
                previous_saved_date.add(Calendar.DAY_OF_MONTH, (i - 1) * 10);

                Date todayDate = todayCal.getTime();
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                String today1 = fmt.format(todayDate);
                String firstLaunch1 = fmt.format(firstLaunch.getTime());

                // The day-4 check comes first in each pass. Day 4 lies between days 0 and 10, so
                // when i is 1 it would otherwise hit the break below.
                if (todayCal.compareTo(firstLaunch) == 0 || todayCal.compareTo(saved_date) == 0) {
                    showRatePromptToday = true;
                    break;
                } else if(todayCal.compareTo(previous_saved_date) > 0 && todayCal.compareTo(saved_date) < 0){
                    break;
                }
            }

            if (showRatePromptToday) {
                int currentDay = today.get(Calendar.DAY_OF_YEAR);//returns day of year
                // "rateday" holds a day of year from 1 to 366 without the year, or -1 if never
                // set. It stops a second prompt on the same day.
                int lastDay = prefs.getInt("rateday", -1);

                if (lastDay != -1 && currentDay == lastDay) {
                    return;
                }
                editor.putInt("rateday", currentDay).apply();

                new AlertDialog.Builder(this)
                        .setTitle(R.string.rate_title)
                        .setMessage(R.string.rate_prompt)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    //Open App in google play to rate
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());

                                    // Set "don't ask anymore" to true
                                    editor.putBoolean("rated", true).apply();
                                    // "rated" is saved before startActivity, so even when no store
                                    // app opens the link, the prompt does not return.
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.rate_error), Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNeutralButton(R.string.prompt_feedback,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendSuggestionEmail();
                                    }
                                })
                        .setNegativeButton(R.string.prompt_no, null)
                        .create()
                        .show();
            }
        }
    }

    public void openSearch() {
        currentScreen = "search";
        showFragment(new SearchFragment());
    }

    /**
     * Inflate the menu and show the top button on the profile screen
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The button is hidden first, then shown only while the fragment tagged "fragment_profile"
        // is visible.
        getMenuInflater().inflate(R.menu.main, menu);

        final Button topButton = (Button) findViewById(R.id.action_top_button);
        topButton.setVisibility(View.GONE);

        //Show the top button if the profile screen is visible
        ProfileFragment profileFragment = (ProfileFragment) getFragmentManager().findFragmentByTag("fragment_profile");
        if(profileFragment != null && profileFragment.isVisible()){
            topButton.setVisibility(View.VISIBLE);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume runs after this and reads getIntent().getAction(), so the new intent must be
        // stored here.
        setIntent(intent);
    }

    /**
     * Called with menu items selection is made
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle nav bar item clicks here.

        // Pass the event to ActionBarDrawerToggle, if it returns true then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {

            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_profile:
                drawerLayout.closeDrawers();
                currentScreen = "rewards";
                // A new profile fragment each time, since an active one can't take new arguments.
                // Its "Source" is "rewards".
                Fragment newFragment = new ProfileFragment();
                Bundle args = new Bundle();
                args.putString("Source", currentScreen);
                newFragment.setArguments(args);
                showProfileFragment(newFragment);
                return true;
            case R.id.action_home:
                drawerLayout.closeDrawers();
                currentScreen = "home";
                showFragment(homeFragment);
                return true;
            case R.id.action_community:
                drawerLayout.closeDrawers();
                currentScreen = "forum";
                showFragmentByTag("fragment_subject_list");
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sync the drawer toggle once creation has finished
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Prompt days are 5, 15, 25, 35, 45, 55 and 65 days after first launch, with times pinned to
     * 1:00. A missing first launch time reads as 0, the epoch.
     */
    public void showUpgradePrompt() {
        int currentDay;
        Log.d("upgradePrompt", "UpgradePrompt called");

        SharedPreferences prefs = getSharedPreferences("IxlaNorPreferences", MODE_PRIVATE);
        SharedPreferences.Editor proEditor = prefs.edit();

        Calendar today = Calendar.getInstance();

        //Get First Launch of app
        long first = getSharedPreferences("IxlaNorPreferences", MODE_PRIVATE).getLong("Sober_Tool_First_Launch_Calendar", 0);

        Calendar todayCal = Calendar.getInstance();
        //today is at 1AM. first is also at 1:00 am
        todayCal.set(Calendar.HOUR_OF_DAY, 1);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MILLISECOND, 0);

        Calendar todayCal1 = Calendar.getInstance();
        //today is at 1AM. first is also at 1:00 am
        todayCal1.set(Calendar.HOUR_OF_DAY, 1);
        todayCal1.set(Calendar.MINUTE, 0);
        todayCal1.set(Calendar.SECOND, 0);
        todayCal1.set(Calendar.MILLISECOND, 0);
        todayCal1.add(Calendar.DATE, 1);

        Calendar promptWindowEnd = Calendar.getInstance();
        //today is at 1AM. first is also at 1:00 am
        promptWindowEnd.set(Calendar.HOUR_OF_DAY, 1);
        promptWindowEnd.set(Calendar.MINUTE, 0);
        promptWindowEnd.set(Calendar.SECOND, 0);
        promptWindowEnd.set(Calendar.MILLISECOND, 0);
        // This is 75 days after today, at 1:00.
        promptWindowEnd.add(Calendar.DAY_OF_MONTH, 75);

        if (todayCal.compareTo(promptWindowEnd) <= 0) {
            // all days during which we want to display the upgrade dialog.
            for (int i = 0; i < 7; i++) {

                Calendar saved_date = new GregorianCalendar();
                saved_date.setTimeInMillis(first);
                saved_date.set(Calendar.HOUR_OF_DAY, 1);
                saved_date.set(Calendar.MINUTE, 0);
                saved_date.set(Calendar.SECOND, 0);
                saved_date.set(Calendar.MILLISECOND, 0);
                saved_date.add(Calendar.DATE, i * 10 + 5);

                Calendar previous_ending = new GregorianCalendar();
                previous_ending.setTimeInMillis(first);
                previous_ending.set(Calendar.HOUR_OF_DAY, 1);
                previous_ending.set(Calendar.MINUTE, 0);
                previous_ending.set(Calendar.SECOND, 0);
                previous_ending.set(Calendar.MILLISECOND, 0);
                int shouldProbablyComeOutPositive = ((i - 1) * 10) + 5;
                // For i = 0 the value is -5. Clamping it to 0 makes the first gap run from launch
                // day to day 5.
                shouldProbablyComeOutPositive = shouldProbablyComeOutPositive >= 0 ? shouldProbablyComeOutPositive : 0;
                previous_ending.add(Calendar.DATE, shouldProbablyComeOutPositive);

                if (todayCal.compareTo(saved_date) == 0) {
                    // Get Date Number for which day of year it is, to skip a prompt already shown today
                    currentDay = today.get(Calendar.DAY_OF_YEAR);//returns day of year
                    // A day of year without the year, or -1 if never set. A match means the prompt
                    // already showed today.
                    int lastActionDay = prefs.getInt("actionday", -1);
                    if (lastActionDay != -1 && currentDay == lastActionDay) {
                        break;
                    }
                    // Log today's date as last day Upgrade's Prompted
                    proEditor.putInt("actionday", currentDay).apply();

                    new AlertDialog.Builder(this)
                            .setTitle(R.string.pro_title)
                            .setMessage(R.string.pro_prompt)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        //Open the pro app's store page
                                        Uri uri = Uri.parse(getResources().getString(R.string.uri_ixlanor_pro) );
                                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                    } catch (ActivityNotFoundException e) {
                                        //If the store app cannot handle it, open the web page instead
                                        Uri uri = Uri.parse(getResources().getString(R.string.uri_ixlanor_pro_web) );
                                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                    }
                                }
                            })
                            .setNegativeButton(R.string.no, null)
                            .create()
                            .show();
                    break;
                } else if (todayCal.compareTo(previous_ending) > 0 && todayCal.compareTo(saved_date) < 0){
                    break;
                }
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored so that the drawer toggle callback restores this title rather than the one read
        // in onCreate.
        defaultTitle = title;
        ActionBar abar = getActionBar();
        if (abar != null) {
            abar.setTitle(defaultTitle);
        }
    }
}
