/*
 * Defines the app's notification channels as three parallel arrays read by a shared index and
 * registers them on Android 8.0 (API 26) and later. createChannels creates each missing channel
 * with high importance, vibration and public lock-screen visibility. channelFor maps an incoming
 * channel name onto one of these ids so a notification can be posted to a registered channel.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fennevan.school.teachers.R;

public class NotificationChannels {

    /**
     * Index i here must match index i in both resource arrays, so adding a channel means adding an
     * entry to all three in the same position.
     */
    public static final String[] CHANNEL_IDS = new String[] {
            "Broadcast",   // 0
            "Attendance",  // 1
            "Holiday",     // 2
            "Event",       // 3
            "Syllabus",    // 4
            "Assignment",  // 5
            "Homework",    // 6
            "ExamRoutine", // 7
            "Media"        // 8
    };

    public static final int[] CHANNEL_NAME_RES = new int[] {
            R.string.broadcast,
            R.string.attendance,
            R.string.holidays,
            R.string.events,
            R.string.syllabus,
            R.string.assignment,
            R.string.homework,
            R.string.exam_routine,
            R.string.media
    };

    /**
     * Descriptions reuse the same strings as the names, so each channel's description repeats its
     * title.
     */
    public static final int[] CHANNEL_DESC_RES = new int[] {
            R.string.broadcast,
            R.string.attendance,
            R.string.holidays,
            R.string.events,
            R.string.syllabus,
            R.string.assignment,
            R.string.homework,
            R.string.exam_routine,
            R.string.media
    };

    public static void createChannels(Context ctx) {
        // Channels exist only from API 26, so earlier versions return without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i=0;i<CHANNEL_IDS.length;i++){
            String id = CHANNEL_IDS[i];
            // Existing channels are skipped, so repeated calls create nothing new, and changes
            // made here to names or importance do not reach channels already created.
            if (nm.getNotificationChannel(id) == null){
                String name = ctx.getString(CHANNEL_NAME_RES[i]);
                String desc = ctx.getString(CHANNEL_DESC_RES[i]);
                NotificationChannel ch = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                ch.setDescription(desc);
                ch.enableVibration(true);
                ch.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                nm.createNotificationChannel(ch);
            }
        }
    }

    public static String channelFor(String incomingChannelId){
        // Returns null below API 26, where notifications take no channel.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null;
        if (!TextUtils.isEmpty(incomingChannelId)){
            for (String id : CHANNEL_IDS){
                // Matching ignores case and returns the canonical spelling, e.g. "homework" gives
                // "Homework". A null, empty or unknown name falls through to index 0.
                if (id.equalsIgnoreCase(incomingChannelId)) return id;
            }
        }
        // Final fallback: Broadcast
        return CHANNEL_IDS[0];
    }
}
