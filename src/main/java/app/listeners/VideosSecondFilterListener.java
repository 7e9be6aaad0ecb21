package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.VideosActivity;

public class VideosSecondFilterListener implements AdapterView.OnItemSelectedListener {

    public final VideosActivity activity;

    public VideosSecondFilterListener(VideosActivity videosActivity) {
        this.activity = videosActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The second filter refreshes the filter options rather than reloading videos.
        VideosActivity.refreshFilters(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing to do
    }
}
