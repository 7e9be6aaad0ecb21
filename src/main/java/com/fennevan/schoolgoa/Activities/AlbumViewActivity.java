/*
 * Shows the photos of one gallery album, passed in the intent under "KEY_DATA", in a two-column
 * staggered grid. The album's name becomes the action-bar title when an action bar exists.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fennevan.school.teachers.R;

import app.adapters.AlbumListAdapter;
import app.leave.Gallery;
import app.listeners.FullscreenBaseActivity;

public class AlbumViewActivity extends FullscreenBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_view);
        // System.gc is only a hint to the runtime and does not guarantee that memory is freed
        // before the grid loads.
        System.gc();
        Gallery album = (Gallery) getIntent().getSerializableExtra("KEY_DATA");
        if (getSupportActionBar() != null) getSupportActionBar().setTitle((album.getGallery()));
        AlbumListAdapter adapter = new AlbumListAdapter(this, album);
        RecyclerView grid = findViewById(R.id.gv_photos_album_view);
        // Two spans with orientation 1, which is the library's VERTICAL constant, so the grid
        // scrolls vertically in two columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
        grid.setLayoutManager(staggeredGridLayoutManager);
        grid.setAdapter(adapter);
        grid.setHasFixedSize(true);
        // Up to 20 off-screen item views are kept before recycling, which trades memory for
        // smoother scrolling back.
        grid.setItemViewCacheSize(20);
        grid.setDrawingCacheEnabled(true);
        grid.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }
}
