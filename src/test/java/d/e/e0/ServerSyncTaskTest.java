/*
 * Robolectric tests of the message sync that runs on launch. launch() points the "sync.server.url"
 * system property at a local HttpServer from SyncServer, starts SplashActivity, which fills
 * MessageDatabase from R.raw.messages and runs ServerSyncTask, and then opens the database to read
 * it. Messages that are new are stored, and the resulting broadcast starts
 * UpdateNotificationSchedulingService, which posts notification 1. The @Before and @After methods
 * make tasks run inline and then stop the server and clear the property.
 */
package d.e.e0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import app.sober.updates.UpdateNotificationSchedulingService;
import com.ixlanor.MainActivity;
import com.ixlanor.SplashActivity;
import com.sun.net.httpserver.HttpServer;
import com.torneto.cleanandsobertoolboxandroid.R;

import d.e.MessageDatabase;

import java.net.ServerSocket;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class ServerSyncTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void runTasksInline() {
        // doInBackground runs on the calling thread, so the sync ends within the test. Its result
        // is still posted to the main looper, which is why idle() follows each launch.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        // The unreachable-server test starts no server, so server can be null here.
        if (server != null) server.stop(0);
        // Cleared so that later tests do not read a URL left behind by this one.
        System.clearProperty("sync.server.url");
    }

    /** Launches the app: the splash seeds the database and runs the sync. */
    private MessageDatabase launch(int port) throws Exception {
        System.setProperty("sync.server.url", "http://127.0.0.1:" + port + "/");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A separate handle on the database that the splash filled, used only for reading.
        MessageDatabase database = new MessageDatabase(app);
        database.open();
        return database;
    }

    private int seededCount(MessageDatabase database) throws Exception {
        // The number of entries in the seed file, used as the baseline count.
        return new JSONArray(database.readRaw(R.raw.messages)).length();
    }

    private static String message(int id, String title) {
        return "{\"identifier\":" + id + ",\"parentid\":1,\"title\":\"" + title
                + "\",\"message\":\"Text\",\"todo\":\"Do\"}";
    }

    @Test
    public void syncStoresNewMessagesAndPostsUpdateNotification() throws Exception {
        // Port 0 lets the system pick a free port; getAddress().getPort() reads the one it chose.
        // The ids 900 and 901 are expected to be new, giving seed + 2.
        server = SyncServer.start(0, "[" + message(900, "New one") + "," + message(901, "New two") + "]");
        MessageDatabase database = launch(server.getAddress().getPort());
        assertEquals(seededCount(database) + 2, database.getAllMessages().size());
        assertEquals("New two", database.getMessage(901).title);

        // UpdateNotificationAlarmReceiver got the broadcast and started the service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateNotificationSchedulingService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(UpdateNotificationSchedulingService.class, started).create().handleIntent();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals(app.getString(R.string.update_notification_text),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("All", tap.getAction());

        // Nothing newer on a second sync: no broadcast.
        new ServerSyncTask(app).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seededCount(database) + 2, database.getAllMessages().size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void unreachableServerChangesNothing() throws Exception {
        // A port that was free a moment ago and is now closed, so the connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        MessageDatabase database = launch(closedPort);
        assertEquals(seededCount(database), database.getAllMessages().size());
        // A failed sync sends no broadcast and stores nothing.
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
