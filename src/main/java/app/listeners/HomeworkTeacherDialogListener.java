/*
 * Dialog click handler bound to one Homework item; any button it is attached to deletes that item
 * through HomeworkTeacherActivity.deleteHomework. The button id is ignored, so the listener
 * belongs only on the confirming button.
 */
package app.listeners;

import android.content.DialogInterface;

import com.fennevan.schoolgoa.Activities.HomeworkTeacherActivity;

import app.leave.Homework;

public class HomeworkTeacherDialogListener implements DialogInterface.OnClickListener {
    public final HomeworkTeacherActivity activity;
    public final Homework item;

    public HomeworkTeacherDialogListener(HomeworkTeacherActivity activity, Homework item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HomeworkTeacherActivity.deleteHomework(activity, item);
    }
}
