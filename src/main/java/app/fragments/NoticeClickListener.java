/*
 * Handles taps on notice rows by showing the tapped notice in an alert dialog. The title is its
 * created date, reformatted, and the body is its message rendered as markdown with clickable
 * links; an OK button closes the dialog. Long presses do nothing.
 */
package app.fragments;

import android.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.NoticeActivity;

import app.dialogs.AppUtils;
import app.download.AppConstants;

public class NoticeClickListener implements NoticeActivity.ItemClickListener {

    public final NoticeListFragment fragment;

    public NoticeClickListener(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {

        // Positions outside the current notices list, such as -1, are ignored before any lookup.
        if (position < 0 || position >= fragment.notices.size()) {
            return;
        }

        // The created date is parsed with dateFormat and rewritten in monthDayYearFormat for the
        // title.
        String title = AppUtils.formatDate(AppUtils.parseDate(fragment.notices
                .get(position).getCreatedDate(), AppConstants.dateFormat), AppConstants.monthDayYearFormat);

        String msg = fragment.notices.get(position).getMessage();

        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        View layout = inflater.inflate(R.layout.dialog_message, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        ((TextView) layout.findViewById(R.id. title)).setText(title);
        // Uses the renderer built in the fragment's onCreateView; the movement method set next
        // lets rendered links respond to taps.
        fragment.markdownRenderer.setMarkdown(((TextView) layout.findViewById(R.id.message)), msg);
        ((TextView) layout.findViewById(R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());

        builder.setPositiveButton(R.string.ok, NoticeListFragment::dismissDialog);
        builder.setView(layout);
        builder.show();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
