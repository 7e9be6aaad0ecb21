/*
 * Shows the notices of one selected month, newest first, taken from SyncManager's notice map keyed
 * by the month index as text. onCreateView builds a markdown renderer for notice bodies and wires
 * the adapter and a touch listener that hands taps to NoticeClickListener. It then loads the
 * notices; loadNotices can also be called again after setMonth changes the month.
 */
package app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.NoticeActivity;

import app.adapters.NoticeListAdapter;
import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.SyncManager;
import app.leave.NotificationResult;

import io.noties.markwon.Markwon;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NoticeListFragment extends Fragment {
    public List<NotificationResult> notices = new ArrayList<>();
    public NoticeListAdapter adapter;
    public int selectedMonth;
    public Markwon markdownRenderer;

    /**
     * Maps a month number to selectedMonth: 8 gives 1, 12 gives 5, 1 gives 6 and 7 gives 12, so
     * inputs 1 to 12 cover 1 to 12 counting from month 8.
     */
    public void setMonth(int month) {

        if (month >= 8) {
            selectedMonth = month - 7;
        } else {
            selectedMonth = month + 5;
        }
    }

    public RecyclerView recyclerView;
    public TextView noDataText;

    public NoticeListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_notice, container, false);

        recyclerView = rootView.findViewById(R.id.rvNotice);

        noDataText = rootView.findViewById(R.id.tv_no_data_fn);
        noDataText.setText(getString(R.string.no_s_for_selected_s, getString(R.string.notice), getString(R.string.month)));

        Markwon.Builder builder = Markwon.builder(Objects.requireNonNull(getActivity()));
        builder.usePlugin(HtmlPlugin.create());
        builder.usePlugin(LinkifyPlugin.create(3));
        markdownRenderer = builder.build();

        adapter = new NoticeListAdapter(notices, getActivity());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new NoticeActivity.GestureTouchListener(
                getActivity(), recyclerView, new NoticeClickListener(this)));

        loadNotices();

        return rootView;
    }

    public void loadNotices() {

        // Until setMonth runs, the key is "0". When the map has no list for the key, the notices
        // shown before stay unchanged.
        ArrayList<NotificationResult> noticeList = SyncManager.getInstance()
                .getNoticeMap().get("" + selectedMonth);

        if (noticeList != null) {
            notices.clear();
            notices.addAll(noticeList);
        }

        if (notices.size() > 1) {

            // Sorts by created date, parsed with dateTimeFormat, latest first.
            Collections.sort(notices, (a, b) -> {
                return AppUtils.parseDate(b.getCreatedDate(), AppConstants.dateTimeFormat)
                        .compareTo(AppUtils.parseDate(a.getCreatedDate(), AppConstants.dateTimeFormat));
            });
        }

        // Both guards let loadNotices run before onCreateView has created the adapter and the text
        // view.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (noDataText != null) {
            noDataText.setVisibility((notices.size() > 0) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Matches the DialogInterface.OnClickListener signature, so NoticeClickListener can pass it by
     * method reference as the OK button's handler.
     */
    public static void dismissDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
