/*
 * Lists feedback records from the session and shows a record's replies in a dialog. On every
 * resume, the adapter is pointed at the session's list and a reply fetch runs with no record, only
 * to redraw the list afterwards. A tap runs the same fetch for one record and opens a dialog with
 * its replies. Both paths go through loadReplies, which passes the record's main and local ids, or
 * nulls, to ReportListCallback.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.adapters.DismissClickListener;
import app.adapters.MessageListAdapter;
import app.dialogs.AppUtils;
import app.download.ReportListCallback;
import app.download.SyncManager;
import app.leave.LocalRecord;
import app.listeners.FullscreenBaseActivity;

import java.util.ArrayList;

/**
 * Lists the feedback records kept in the session with their reply counts. The add button opens
 * AddFeedbackActivity, and a tap on a record shows the record with its replies.
 */
public class FeedbackListActivity extends FullscreenBaseActivity {

    public MessageListAdapter adapter;
    public TextView noDataText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        setTitle(R.string.feedback);

        noDataText = findViewById(R.id.tv_no_data_afl);
        RecyclerView recyclerView = findViewById(R.id.rv_feedback_afl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The false flag marks the main list; showReplies builds the reply list with true.
        adapter = new MessageListAdapter(SyncManager.getInstance().session.feedbacks, this, false);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btn_add_afl).setOnClickListener(v -> startActivity(
                new Intent(FeedbackListActivity.this, AddFeedbackActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The session is read again on every resume, so the adapter is pointed at the new list.
        adapter.messages = SyncManager.getInstance().session.feedbacks;
        refresh();
        // No record is given, so only the redraw matters. Errors are ignored, and the list keeps
        // what the session held.
        loadReplies(null, new SyncManager.DataCallback<ArrayList<LocalRecord>>() {
            @Override
            public void onSuccess(ArrayList<LocalRecord> replies) {
                refresh();
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    public final void refresh() {
        adapter.notifyDataSetChanged();
        // Uses the adapter's own count, so it follows whichever list the adapter holds at the
        // moment.
        noDataText.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Fetches the replies sent since the last one stored; the callback gets the stored replies of
     * the given record, or none when no record is given.
     */
    public final void loadReplies(LocalRecord record, SyncManager.DataCallback<ArrayList<LocalRecord>> callback) {
        SyncManager manager = SyncManager.getInstance();
        // A null record sends both ids as null to the callback.
        manager.api.getFeedbackReplies(manager.session.getFrDateString()).enqueue(new ReportListCallback(manager, callback,
                record != null ? record.getMainId() : null, record != null ? record.getLocalId() : null));
    }

    /**
     * Called by MessageListAdapter when a record is tapped.
     */
    public void openFeedback(LocalRecord record) {
        AppUtils.showProgress(this, getString(R.string.fetching_data));
        loadReplies(record, new SyncManager.DataCallback<ArrayList<LocalRecord>>() {
            @Override
            public void onSuccess(ArrayList<LocalRecord> replies) {
                AppUtils.hideProgress();
                // The list is redrawn because the fetch may have changed what it shows, before the
                // dialog opens.
                refresh();
                showReplies(record, replies);
            }

            @Override
            public void onError(String errorMessage) {
                AppUtils.hideProgress();
                // On failure, the replies already stored for this record are shown instead, so the
                // dialog still opens when the fetch fails.
                showReplies(record, SyncManager.getInstance().listReplies(record.getMainId(), record.getLocalId()));
            }
        });
    }

    public final void showReplies(LocalRecord record, ArrayList<LocalRecord> replies) {
        // The reply can arrive after the activity has started finishing, and a dialog cannot be
        // shown on a finishing activity, so nothing is built then.
        if (isFinishing()) {
            return;
        }
        // The replies go in a RecyclerView built in code and set as the dialog's view, shown under
        // the record's message.
        RecyclerView replyList = new RecyclerView(this);
        replyList.setLayoutManager(new LinearLayoutManager(this));
        replyList.setAdapter(new MessageListAdapter(replies, this, true));
        // An empty or null record title falls back to the generic feedback title.
        new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(record.getTitle()) ? getString(R.string.feedback) : record.getTitle())
                .setMessage(record.getMsg())
                .setView(replyList)
                .setPositiveButton(R.string.ok, DismissClickListener.INSTANCE)
                .show();
    }
}
