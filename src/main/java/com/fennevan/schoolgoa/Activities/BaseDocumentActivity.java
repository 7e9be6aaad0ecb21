/*
 * Shows one category of school documents, chosen by an intent extra, in a two-column grid or a
 * one-column list, and fills them from SyncManager.loadStudyMaterials. The adapter is built over
 * the same documents list that the load callback later clears and refills, so refreshList only has
 * to notify it and toggle the empty-state text. Storage permissions are requested right after the
 * load starts, without waiting for it.
 */
package com.fennevan.schoolgoa.Activities;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.adapters.AlbumAdapter;
import app.adapters.DocumentListAdapter;
import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.StudyMaterial;
import app.listeners.PermissionBaseActivity;

import java.util.ArrayList;

/**
 * Lists the school's documents of the type in "KEY_DOCUMENT_TYPE": "circular" as a list whose files
 * download and open, "achvt" (achievements) as tiles that open the slider.
 */
public class BaseDocumentActivity extends PermissionBaseActivity {

    public String documentType;
    /**
     * Final because the adapter holds this exact instance. Updates must change its contents in
     * place, or the adapter would keep showing the old list.
     */
    public final ArrayList<StudyMaterial> documents = new ArrayList<>();
    public RecyclerView.Adapter documentsAdapter;
    public TextView noDataText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_document);
        documentType = getIntent().getStringExtra("KEY_DOCUMENT_TYPE");
        // Any other value, including a missing extra (null), gets the circulars title and list
        // layout. Calling equals on the literal keeps a null type from throwing.
        boolean achievements = "achvt".equals(documentType);
        String title = getString(achievements ? R.string.achievements : R.string.circulars);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
        noDataText = findViewById(R.id.tv_no_data_abd);
        noDataText.setText(getString(R.string.no_s_added_yet, title));

        RecyclerView documentList = findViewById(R.id.rv_documents_abd);
        if (achievements) {
            documentList.setLayoutManager(new GridLayoutManager(this, 2));
            documentsAdapter = new AlbumAdapter(this, documents);
        } else {
            documentList.setLayoutManager(new LinearLayoutManager(this));
            documentsAdapter = new DocumentListAdapter(documents, this);
        }
        documentList.setAdapter(documentsAdapter);
        // Runs before the load so the empty-state text shows while nothing has arrived yet.
        refreshList();

        AppUtils.showProgress(this, null);
        SyncManager.getInstance().loadStudyMaterials(documentType, new SyncManager.DataCallback<ArrayList<StudyMaterial>>() {
            @Override
            public void onSuccess(ArrayList<StudyMaterial> result) {
                AppUtils.hideProgress();
                // Clearing first makes each result replace the list rather than append to it.
                documents.clear();
                documents.addAll(result);
                refreshList();
            }

            @Override
            public void onError(String errorMessage) {
                AppUtils.hideProgress();
                AppUtils.showErrorDialog(BaseDocumentActivity.this, true);
            }
        });
        requestPermissionsWithRationale(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.permission_for_documents);
    }

    /**
     * Call after any change to documents. noDataText is visible only when the list is empty.
     */
    public void refreshList() {
        documentsAdapter.notifyDataSetChanged();
        noDataText.setVisibility(documents.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
