// Stand-in for the ExoPlayer demo app's PlayerActivity: takes the player intent and shows the link it would play.
package com.google.android.exoplayer2.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(String.valueOf(getIntent().getData()));
        setContentView(view);
    }
}
