/*
 * Hands Firebase messaging intents directly to MyFirebaseMessagingService and inspects what it
 * posts or stores. deliver starts the service with one intent and reads notification 888 back from
 * the NotificationManager that setUp looks up. message builds messaging-event intents from key and
 * value pairs. The tests cover the choice of channel, the content of the notification, what a tap
 * opens, and how a new FCM token is kept before login and sent after it.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.MainActivity;
import com.fennevan.schoolgoa.notifications.MyFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.download.SyncManager;

/** Push messages and device tokens as Firebase hands them to the app's messaging service. */
public class PushTest extends ServerTestCase {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Hands an intent to the service the way Firebase starts it, and returns notification 888. */
    private Notification deliver(Intent intent) {
        // create followed by startCommand, with flags 0 and start id 1, runs the service's
        // handling of the intent once. The shadow returns null when nothing was posted under id
        // 888.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        return shadowOf(notifications).getNotification(888);
    }

    private static Intent message(String... keysAndValues) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "school");
        // Keys and values alternate, so an odd number of arguments throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        return intent;
    }

    private static String text(Notification n, String key) {
        // getCharSequence returns null for a missing key, so this line then throws
        // NullPointerException.
        return n.extras.getCharSequence(key).toString();
    }

    @Test
    public void messageWithChannelPostsNotification888AndTapOpensTheDashboard() throws Exception {
        List<String> channels = new ArrayList<>();
        for (NotificationChannel channel : notifications.getNotificationChannels()) channels.add(channel.getId());
        // Nine channels are already registered before any login or message, and the three checked
        // by id are among them.
        assertEquals(9, channels.size());
        assertTrue(channels.contains("Broadcast") && channels.contains("Homework") && channels.contains("ExamRoutine"));

        AppFlow.logIn("teacher1", "teach123");
        // The message's channelId is homework, in lower case, and the notification lands on the
        // channel whose id is Homework.
        Notification n = deliver(message("title", "Homework set", "body", "Read chapter 3", "channelId", "homework"));
        assertEquals("Homework", n.getChannelId());
        assertEquals("Homework set", text(n, Notification.EXTRA_TITLE));
        assertEquals("Read chapter 3", text(n, Notification.EXTRA_TEXT));
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), n.color);
        assertNotNull(n.getLargeIcon());

        // Sending the content intent must start MainActivity; setting that activity up then
        // removes notification 888.
        n.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertNull(shadowOf(notifications).getNotification(888));
    }

    @Test
    public void messageWithNoOrUnknownChannelGoesToBroadcast() {
        // Title and body can also arrive under gcm.notification keys. With no channelId at all,
        // the notification goes to Broadcast.
        Notification n = deliver(message("gcm.notification.title", "Holiday tomorrow", "gcm.notification.body", "School is closed"));
        assertEquals("Broadcast", n.getChannelId());
        assertEquals("Holiday tomorrow", text(n, Notification.EXTRA_TITLE));
        assertEquals("School is closed", text(n, Notification.EXTRA_TEXT));

        // An unknown channelId, fees, also falls back to Broadcast. The notification reuses id 888
        // and replaces the first one.
        n = deliver(message("title", "Fees", "body", "Due Friday", "channelId", "fees"));
        assertEquals("Broadcast", n.getChannelId());
        assertEquals("Fees", text(n, Notification.EXTRA_TITLE));
    }

    @Test
    public void newTokenIsKeptAndSentOnceTheUserIsLoggedIn() {
        Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN);
        // The same intent object is reused, and each putExtra replaces the EXTRA_TOKEN value.
        deliver(newToken.putExtra(FirebaseMessagingService.EXTRA_TOKEN, "token-before-login"));
        assertEquals("token-before-login", SyncManager.getInstance().session.getFcmToken());
        // Before login the token is stored in the session but is not marked as synced.
        assertFalse(SyncManager.getInstance().session.isTokenSynced());

        AppFlow.logIn("teacher1", "teach123");
        // After login a new token replaces the old one. waitFor polls until the session marks it
        // as synced.
        deliver(newToken.putExtra(FirebaseMessagingService.EXTRA_TOKEN, "token-2"));
        assertEquals("token-2", SyncManager.getInstance().session.getFcmToken());
        TestServer.waitFor(() -> SyncManager.getInstance().session.isTokenSynced());
        // The server's user 101 lists only token-2, so the token received before login never
        // reaches the server.
        assertEquals("[\"token-2\"]", server.getStore().userById("101").getAsJsonArray("device_tokens").toString());
    }
}
