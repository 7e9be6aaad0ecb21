/*
 * Switches an icon next to a text field between two roles as the text changes: a red close icon
 * tagged "clear" when the field has text, and a paste icon tagged "paste" when it is empty.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.ScheduleMeetingActivity;

public class SearchIconTextWatcher implements TextWatcher {
    public final ScheduleMeetingActivity activity;
    public final ImageView clearIcon;

    public SearchIconTextWatcher(ScheduleMeetingActivity activity, ImageView clearIcon) {
        this.activity = activity;
        this.clearIcon = clearIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the state after each edit matters here, so the before and during callbacks stay
        // empty.
        if (!TextUtils.isEmpty(s.toString())) {
            clearIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_close_red_24dp));
            // The tag records the current role, so other code can tell clearing from pasting
            // without comparing drawables.
            clearIcon.setTag("clear");
        } else {
            clearIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_content_paste_black_24dp));
            clearIcon.setTag("paste");
        }
    }
}
