package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.VideosActivity;

public class VideosThirdFilterListener implements AdapterView.OnItemSelectedListener {

    public final VideosActivity activity;

    public VideosThirdFilterListener(VideosActivity videosActivity) {
        this.activity = videosActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The third filter reloads the videos.
        VideosActivity.reloadVideos(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing to do
    }
}
