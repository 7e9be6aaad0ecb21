package com.fennevan.schoolgoa.Activities;

/**
 * Player screen for a YouTube lesson on older Android versions; same extras as
 * {@link VideoPlayerActivity}.
 */
public class VideoPlayerActivity2 extends VideoPlayerActivity {
}
