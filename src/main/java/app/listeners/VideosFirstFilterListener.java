package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.VideosActivity;

public class VideosFirstFilterListener implements AdapterView.OnItemSelectedListener {

    public final VideosActivity activity;

    public VideosFirstFilterListener(VideosActivity videosActivity) {
        this.activity = videosActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first filter reloads the videos, while the second and third filters use other
        // refresh paths.
        VideosActivity.updateList(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing to do
    }
}
