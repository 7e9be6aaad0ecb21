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

import g.g.e.h_2;
import g.g.e.i_2;
import g.g.e.m_2;

import q.d_2;
import q.e0;

/**
 * Receives push messages, shows each one as an inbox-style notification that opens MainActivity,
 * and uploads a refreshed device token.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public m_2 notifier;

    public MyFirebaseMessagingService(){
        Log.d("Notificaions","constructor");
    }
    @Override
    public void onNewToken(String token) {
        Log.d("Tag", "Refreshed token");
        // A changed token is marked unsent and saved before the upload is tried, so a failed
        // upload is retried the next time this method runs.
        if (!SyncManager.getInstance().session.getDeviceToken().equals(token)) {
            SyncManager.getInstance().session.setDeviceTokenSent(false);
            SyncManager.getInstance().session.setDeviceToken(token);
            SyncManager.getInstance().saveSession();
        }
        // The token is sent only when a profile exists and a saved token is still marked unsent;
        // an empty token is never sent.
        if (SyncManager.getInstance().hasProfile() && !SyncManager.getInstance().session.isDeviceTokenSent() && !SyncManager.getInstance().session.getDeviceToken().isEmpty()) {
            AuthToken t = new AuthToken();
            t.setSecureToken(SyncManager.getInstance().session.getDeviceToken());
            SyncManager.getInstance().api.registerDeviceToken(t, SyncManager.getInstance().getProfile().getAccessToken()).a(new d_2<String>() {
                @Override
                public void onResponse(q.b<String> call, e0<String> response) {
                    Log.d("Notificaions","response : "+response.b);

                    // Only a body equal to "true" marks the token as sent; any other body or a
                    // failure leaves it unsent.
                    if (response.b != null && response.b.equals("true")) {
                        SyncManager.getInstance().session.setDeviceTokenSent(true);
                        SyncManager.getInstance().saveSession();
                    }
                }

                // A failure is ignored, and the token stays marked as unsent.
                @Override
                public void onFailure(q.b<String> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Notificaions","onCreate() called");
        Context context = getApplicationContext();
        notifier = new m_2(context);
    }

    @Override
    public void a(d.g.b.p.b message) {
        Log.d("Notificaions", "From: " + message.f.getString("from"));
        boolean isShownWithHelper = false;
        // The data payload takes priority; if reading it throws, the notification payload below is
        // used instead.
        if (message.c() != null && message.c().size() > 0) {
            Log.d("Notificaions", "Message data payload: " + message.c());
            try {
                String title = message.c().get("title");
                String body = message.c().get("body");
                String channelId = message.c().get("channelId");
                showInboxNotification(title,body,channelId);
                isShownWithHelper = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The notification payload is used only when the data payload was empty or could not be
        // shown.
        if (!isShownWithHelper && message.d() != null) {
            Log.d("Notificaions", "Message Notification Body: " + message.d().b);
            showInboxNotification(message.d().a,message.d().b,message.d().c);
        }
    }

    public final void showInboxNotification(String title, String message,String channelId) {
        Log.d("Notificaions","generateInboxStyleNotification()");
        Context context = getApplicationContext();
        // The channel comes from the payload's channelId, so messages can go to different
        // notification channels.
        String channel = NotificationChannels.channelFor(channelId);

        i_2 inboxStyle =
                new i_2();

        inboxStyle.b = h_2.c(title);
        inboxStyle.c = h_2.c(message);

        inboxStyle.d = true;

        inboxStyle.e.add(h_2.c(message));

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each notification
        // updates the extras of the same intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        h_2 builder =
                new h_2(context, channel);

        builder.a(inboxStyle);
        builder.b(title);
        builder.a(message);
        builder.O.icon = R.drawable.ic_stat_sms;
        builder.a(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.f_4 = pendingIntent;
        builder.O.defaults = Notification.DEFAULT_ALL;
        builder.O.flags |= Notification.FLAG_SHOW_LIGHTS;
        builder.C = g.g.f.a.a(context,R.color.colorPrimary);
        builder.A = "msg";
        builder.l = 1;
        builder.D = 1;


        Notification n = builder.a();
        // A fixed ID makes each new message replace the previous notification instead of stacking.
        int notificationID = 888;
        notifier.a(notificationID, n);

    }

}
