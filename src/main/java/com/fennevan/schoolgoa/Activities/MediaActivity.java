/*
 * Shows photo albums in a grid. onCreate shows a progress dialog, sends the gallery request
 * through MediaCallback, and meanwhile fills the grid from the albums SyncManager already holds.
 * Tapping an album opens AlbumViewActivity with that Gallery passed as the KEY_DATA extra.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fennevan.school.teachers.R;

import app.adapters.GalleryAdapter;
import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.Gallery;
import app.listeners.FullscreenBaseActivity;
import app.listeners.MediaCallback;

import java.util.ArrayList;
import java.util.List;

public class MediaActivity extends FullscreenBaseActivity {

    /**
     * The adapter holds this same list instance, so refreshAlbums refills it in place and then
     * only notifies the adapter.
     */
    public ArrayList<Gallery> albums = new ArrayList<>();
    public GridView gv;
    public GalleryAdapter adapter;
    public TextView noDataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        noDataView = findViewById(R.id.tv_no_data_am);
        noDataView.setText(getString(R.string.no_s_added_yet, getString(R.string.photos)));
        AppUtils.showProgress(this, null);
        SyncManager.getInstance().api
                .getGallery(SyncManager.getInstance().getSettings().getToken(), "2017-04-18 00:00:00")
                .enqueue(new MediaCallback(this));
        gv = (GridView) findViewById(R.id.gv_albums);
        adapter = new GalleryAdapter(this, albums);
        gv.setAdapter(adapter);

        gv.setOnItemClickListener((parent, v, position, id) -> {
            Intent i = new Intent(MediaActivity.this, AlbumViewActivity.class);
            i.putExtra("KEY_DATA", albums.get(position));
            startActivity(i);
        });
        // Shows the albums SyncManager already holds while the request is still pending.
        refreshAlbums();
    }

    public void refreshAlbums() {
        albums.clear();
        // This local variable shadows the field. The visibility check uses the fetched list, which
        // has the same size as the field after addAll.
        List<Gallery> albums = SyncManager.getInstance().getAlbums();
        this.albums.addAll(albums);
        adapter.notifyDataSetChanged();
        noDataView.setVisibility(albums.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
