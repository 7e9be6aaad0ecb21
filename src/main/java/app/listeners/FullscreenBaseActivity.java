/*
 * Base activity for full-screen style screens. When it is recreated from saved state, it restarts
 * the app at the splash screen. Otherwise it turns on the action bar's up button and handles it as
 * back. It guards startActivity so only one launch is in flight until the activity resumes again,
 * sets system UI flags for the full-screen and status-bar styles, and offers a date picker that
 * reads and writes a text field in day-month-year format.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fennevan.schoolgoa.Activities.SplashActivity;

import app.dialogs.AppUtils;
import app.download.AppConstants;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("Registered")
public class FullscreenBaseActivity extends AppCompatActivity {

    /**
     * Set when a launch starts and reset in onResume or when the launch throws; while it is true,
     * further startActivity calls are ignored.
     */
    public boolean launching = false;

    public void applyImmersiveFlags(Boolean mFullScreen, Boolean mTransparentStatusBar, Boolean mLightStatusBar) {
        // Each call first resets the flags to LAYOUT_STABLE alone, dropping flags set by earlier
        // calls.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // With full screen on, only LAYOUT_STABLE remains, plus the light status bar flag below
        // when requested.
        if (!mFullScreen) {
            if(mTransparentStatusBar){
                getWindow().getDecorView().setSystemUiVisibility(
                        getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                // This replaces the flags rather than adding to them, so the LAYOUT_STABLE flag
                // set above is dropped on this path.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        // The light status bar flag exists only from API 23.
        if (mLightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the activity is being recreated; this screen is abandoned
        // and the app restarts at the splash screen.
        if (savedInstanceState != null) {
            //not in the process
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
            // The return skips the action bar setup, but a subclass's code after its
            // super.onCreate call still runs.
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow reports the id android.R.id.home and is handled as a back
        // press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        launching = false;
    }

    @Override
    public void startActivity(Intent intent) {

        // A double tap calls this twice before the new screen appears, and the second call is
        // dropped.
        if (!launching) {
            launching = true;
            try {
                super.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the flag is cleared so the next launch is not blocked.
                launching = false;
            }
        }
    }

    /**
     * Passes no start date, so the picker opens at the current date when the field holds no date
     * that parses.
     */
    public void showDatePicker(TextView input, Calendar minDate) {

        showDatePickerWithListener(input, null, minDate, null);
    }
    /**
     * The picker opens at the date in input if it parses, else at today if it is given, else at
     * the current date. When minDate is set, earlier days cannot be picked. On selection the
     * chosen date is written into input and passed to listener, each only if non-null.
     */
    public void showDatePickerWithListener(TextView input, final Calendar today, final Calendar minDate, final DateSelectedListener listener) {
        Date existingDate = null;
        if (input != null) {
            existingDate = AppUtils.parseDate(input.getText().toString(), AppConstants.dayMonthYearFormat);
        }
        Calendar cal = Calendar.getInstance();
        if (existingDate == null && today != null) {
            cal = today;
        }
        if (existingDate != null) {
            cal.setTime(existingDate);
        }

        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            // c keeps the current time of day, and only the year, month and day are set; the month
            // is zero-based both here and in the value the dialog reports.
            Calendar c = Calendar.getInstance();
            c.set(year, month, dayOfMonth);

            if (input != null) {
                input.setText(AppUtils.formatDate(c.getTime(), AppConstants.dayMonthYearFormat));
            }
            if (listener != null) {
                listener.onDateSelected(c);
            }
        },
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        }
        dialog.show();

    }



    /**
     * Callback for showDatePickerWithListener that receives the picked date.
     */
    public interface DateSelectedListener {
        void onDateSelected(Calendar date);
    }
}
