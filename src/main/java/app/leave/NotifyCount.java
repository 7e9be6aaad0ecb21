package app.leave;

import app.download.AppConstants;

import java.util.Date;

/**
 * A module's notify count, kept as strings; date starts as an all-zero placeholder until reset
 * sets a real time.
 */
public class NotifyCount {

    public String date = "0000-00-00 00:00:00";
    public String count = "0";

    /**
     * Any text that is not numeric, or null, yields 0 and does not throw.
     */
    public int getCount() {
        try {
            return Integer.parseInt(count);
        } catch (Exception e) {
        }

        return 0;
    }

    public void reset() {
        // Stamps the current time in the server format, which is the same format OnlineClass dates
        // use.
        date = AppConstants.dateTimeFormat.format(new Date());
        count = "0";
    }

    public void setCount(String count) {
        this.count = count;
    }
}
