/*
 * Wrapper for a list of video lessons. getLatestUpdateTime parses each lesson's updatedDate with
 * the default date-time format and keeps the largest epoch-millisecond value. A null or empty list
 * gives 0; for example, updates at 1000 and 5000 give 5000.
 */
package app.leave;

import app.dialogs.AppUtils;
import app.download.AppConstants;

import java.util.ArrayList;
import java.util.Date;

public class VideoCollection {
    public ArrayList<VideoLesson> getVideos() {
        return videos;
    }

    public ArrayList<VideoLesson> videos;

    public long getLatestUpdateTime() {
        long max = 0L;
        if(videos == null || videos.size() == 0) return max;

        for (VideoLesson videoLesson : videos) {
            Date d = AppUtils.parseDate(videoLesson.getUpdatedDate(), AppConstants.defaultDateTimeFormat);
            long time = d.getTime();
            if(time > max) max = time;
        }
        return max;
    }
}
