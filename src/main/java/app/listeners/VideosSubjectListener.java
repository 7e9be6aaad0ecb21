package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.VideosActivity;

public class VideosSubjectListener implements AdapterView.OnItemSelectedListener {

    public final VideosActivity activity;

    public VideosSubjectListener(VideosActivity videosActivity) {
        this.activity = videosActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A new subject applies the filters to the videos again.
        VideosActivity.reloadVideos(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing to do
    }
}
