package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.widget.TextView;

import com.fennevan.school.teachers.R;

import app.listeners.FullscreenBaseActivity;

/**
 * Player screen for a YouTube lesson: the video id comes in KEY_DATA and the title in KEY_DATA2.
 */
public class VideoPlayerActivity extends FullscreenBaseActivity {

    public String videoId;
    public String videoTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        videoId = getIntent().getStringExtra("KEY_DATA");
        videoTitle = getIntent().getStringExtra("KEY_DATA2");

        setTitle(videoTitle);
        ((TextView) findViewById(R.id.tv_title_vpa)).setText(videoTitle);
        ((TextView) findViewById(R.id.tv_player_vpa)).setText(getString(R.string.youtube_video_s, videoId));
    }
}
