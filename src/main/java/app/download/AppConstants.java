/*
 * Shared static values for the app: an A4-based page size, a set of SimpleDateFormat patterns, a
 * far-future date and the allowed role names, plus role checks that read the login data held in
 * the SyncManager singleton's session. The default* format fields are further names for the same
 * instances as dateTimeFormat and dateFormat, not copies, so configuring one also changes its
 * alias.
 */
package app.download;

import com.google.android.gms.common.images.Size;
import com.itextpdf.text.PageSize;

import app.model.UserRoles;
import app.leave.UserSession;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AppConstants {
    /**
     * The iText A4 width and height are floats in points and are truncated to int for the Size.
     */
    public static final Size sizeSpec = new Size((int) PageSize.A4.getWidth(), (int) PageSize.A4.getHeight());

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    static {
        new SimpleDateFormat("dd-MM-yyyy");
    }

    public static final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");

    public static final SimpleDateFormat dateTimeAmPmFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

    public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM");

    public static final SimpleDateFormat monthDayYearFormat = new SimpleDateFormat("MMM dd, yyyy");

    public static final SimpleDateFormat monthDayYearTimeFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
    public static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE");

    /**
     * Same object as dateTimeFormat; defaultFormat below is a third name for it.
     */
    public static final SimpleDateFormat defaultDateTimeFormat = dateTimeFormat;

    public static final SimpleDateFormat defaultDateFormat = dateFormat;

    public static final SimpleDateFormat defaultFormat = defaultDateTimeFormat;
    /**
     * Date at Long.MAX_VALUE milliseconds after the epoch, the latest instant a Date can hold.
     */
    public static Date maxDate = new Date(Long.MAX_VALUE);

    /**
     * Arrays.asList gives a fixed-size list backed by the ROLE_NAMES array, so add or remove calls
     * throw UnsupportedOperationException.
     */
    public static final List<String> allowedRoles = Arrays.asList(UserRoles.ROLE_NAMES);

    public AppConstants() {
    }

    /**
     * True only when the attendance type setting is exactly "2"; a null login data, settings
     * object or attendance type throws NullPointerException.
     */
    public static boolean hasActiveSubscription() {
        return SyncManager.getInstance().session.getUserLoginData().getSettings().getAttendanceType().equals("2");
    }

    public static boolean isFeatureEnabled() {
        return false;
    }

    /**
     * Defaults to true when login data or its role is missing; otherwise it is a case-insensitive
     * match, so "Teacher" gives true and "parent" gives false.
     */
    public static boolean isTeacherLogin() {
        SyncManager service = SyncManager.getInstance();
        return service.session.userLoginData != null && service.session.userLoginData.getRole() != null ? service.session.userLoginData.getRole().equalsIgnoreCase("teacher") : true;
    }

    /**
     * Either a "teacher" role or a role category found in allowedRoles qualifies; a null role
     * throws NullPointerException.
     */
    public static boolean isTeacherUser(UserSession session) {
        return session.getRole().equalsIgnoreCase("teacher") || allowedRoles.contains(session.getRoleCategory());
    }

    /**
     * "parent" and "teacher" in any case map to "default"; any other role, such as "admin", maps
     * to "non_teaching". A null role throws.
     */
    public static String getRoleCategory(String role){
       return role.equalsIgnoreCase("parent") || role.equalsIgnoreCase("teacher")?
               "default":"non_teaching";
    }

}
