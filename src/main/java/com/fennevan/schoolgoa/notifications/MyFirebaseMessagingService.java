/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed device token is saved in the SyncManager
 * session and sent to the server until the server confirms it. Each incoming message becomes a
 * high-priority inbox-style notification that opens MainActivity, with the data payload tried
 * first and the notification payload as fallback. All notifications share one id, so each new one
 * replaces the last.
 */
package com.fennevan.schoolgoa.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.MainActivity;

import app.leave.AuthToken;
import app.download.SyncManager;
import app.notify.NotificationChannels;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public NotificationManagerCompat notifier;

    public MyFirebaseMessagingService(){
        Log.d("Notificaions","constructor");
    }
    @Override
    public void onNewToken(String token) {
        Log.d("Tag", "Refreshed token");
        // A changed token is stored and marked unsynced so the block below sends it; an unchanged
        // token keeps its synced flag, so a token already confirmed is not sent again.
        if (!SyncManager.getInstance().session.getFcmToken().equals(token)) {
            SyncManager.getInstance().session.setTokenSynced(false);
            SyncManager.getInstance().session.setFcmToken(token);
            SyncManager.getInstance().saveSession();
        }
        // The token is sent only while a profile exists, the token is unsynced, and it is
        // non-empty; without a profile it stays stored and unsynced.
        if (SyncManager.getInstance().hasProfile() && !SyncManager.getInstance().session.isTokenSynced() && !SyncManager.getInstance().session.getFcmToken().isEmpty()) {
            AuthToken t = new AuthToken();
            t.setSecureToken(SyncManager.getInstance().session.getFcmToken());
            // The request runs asynchronously with the settings token as its second argument, so
            // onNewToken returns before the reply arrives.
            SyncManager.getInstance().api.verifyMobileToken(t, SyncManager.getInstance().getSettings().getToken()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                    Log.d("Notificaions","response : "+response.body());

                    // Only a body equal to "true" marks the token synced; a null or different
                    // body, or a failed request, leaves it unsynced.
                    if (response.body() != null && response.body().equals("true")) {
                        SyncManager.getInstance().session.setTokenSynced(true);
                        SyncManager.getInstance().saveSession();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<String> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Notificaions","onCreate() called");
        Context context = getApplicationContext();
        // showInboxNotification posts through this field, so it depends on onCreate having run
        // first, which the service lifecycle does before delivering messages.
        notifier = NotificationManagerCompat.from(context);
    }

    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage message) {
        Log.d("Notificaions", "From: " + message.getFrom());
        boolean isShownWithHelper = false;
        if (message.getData() != null && message.getData().size() > 0) {
            Log.d("Notificaions", "Message data payload: " + message.getData());
            // Missing keys give null values that are still passed on; any exception while showing
            // leaves isShownWithHelper false, so the notification payload below is used if
            // present.
            try {
                String title = message.getData().get("title");
                String body = message.getData().get("body");
                String channelId = message.getData().get("channelId");
                showInboxNotification(title,body,channelId);
                isShownWithHelper = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!isShownWithHelper && message.getNotification() != null) {
            Log.d("Notificaions", "Message Notification Body: " + message.getNotification().getBody());
            showInboxNotification(message.getNotification().getTitle(),message.getNotification().getBody(),message.getNotification().getChannelId());
        }
    }

    public final void showInboxNotification(String title, String message,String channelId) {
        Log.d("Notificaions","showInboxNotification()");
        Context context = getApplicationContext();
        String channel = NotificationChannels.channelFor(channelId);

        NotificationCompat.InboxStyle inboxStyle =
                new NotificationCompat.InboxStyle();

        inboxStyle.setBigContentTitle(title);
        inboxStyle.setSummaryText(message);

        // The message serves as both the summary text and the only line of the expanded inbox
        // view.
        inboxStyle.addLine(message);

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TOP reuses an
        // existing MainActivity by closing any activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channel);

        builder.setStyle(inboxStyle);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setSmallIcon(R.drawable.ic_stat_sms);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setColor(ContextCompat.getColor(context,R.color.colorPrimary));
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);


        Notification n = builder.build();
        // The id is fixed, so each notify call replaces the notification posted before it.
        int notificationID = 888;
        notifier.notify(notificationID, n);

    }

}
