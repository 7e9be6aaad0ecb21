/*
 * Turns an elapsed time in seconds into a localized "N units ago" string, choosing the largest
 * unit the value strictly exceeds and dividing with integer division. epochDate is a shared Date
 * set to time 0.
 */
package app.download;

import android.content.Context;

import com.fennevan.school.teachers.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeAgoFormatter {
    /**
     * Set to 0 milliseconds, the Unix epoch.
     */
    public static final Date epochDate;

    static{
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        new SimpleDateFormat("dd-MM-yyyy");
        new SimpleDateFormat("MMM dd");
        new SimpleDateFormat("yyyy-MM-dd");
        epochDate = new Date();
        epochDate.setTime(0);
    }

    public TimeAgoFormatter() {
    }

    // diff is given in seconds
    public static String formatTimeAgo(long diff, Context context) {
        String label;
        // The comparison is strict, so exactly 86400 falls to the hours branch as "24 hours",
        // while 90000 gives 90000/86400 = 1 and the singular "day".
        if(diff > 86400L) {
            diff = diff / 86400L;
            label = (diff > 1L?context.getString(R.string.days):context.getString(R.string.day));
        } else if(diff > 3600L) {
            diff = diff / 3600L;
            label = (diff > 1L?context.getString(R.string.hours):context.getString(R.string.hour));
        } else if(diff > 60L) {
            diff = diff / 60L;
            label = (diff > 1L?context.getString(R.string.minutes):context.getString(R.string.minute));
        } else {
            // Anything up to 10 seconds, including zero and negative values, becomes just_now; 11
            // to 60 seconds are shown as seconds.
            if(diff <= 10L) {
                return context.getString(R.string.just_now);
            }
            label = (diff > 1L?context.getString(R.string.seconds):context.getString(R.string.second));
        }

        // The resource template receives the count and the unit label as its two format arguments.
        return context.getString(R.string.d_s_ago, diff, label);
    }



}
