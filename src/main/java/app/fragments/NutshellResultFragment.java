/*
 * Shows an exam's subject results as a list under a header row built from string resources, with
 * the rows taken from the "KEY_DATA" argument. If the first data row's subject is "download", the
 * list is hidden and a button is shown instead; that row's exam-marks field then holds the URL of
 * a result file. Tapping the button first checks permissions. It then opens a readable local copy
 * recorded by SyncManager, or falls back to a PDF download through AppUtils.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.adapters.NutshellListAdapter;
import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.DownloadedFile;
import app.leave.SubjectResult;
import app.listeners.PermissionBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NutshellResultFragment extends Fragment {

    public RecyclerView nutshellList;
    /**
     * Rebuilt on every onViewCreated. The header always sits at index 0, so data rows start at
     * index 1.
     */
    public List<SubjectResult> items = new ArrayList<>();
    public View downloadButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nutshell_result,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nutshellList = view.findViewById(R.id.rv_nutshell_fragment);
        downloadButton = view.findViewById(R.id.btn_download_fnr);

        // The fragment instance, and so this list, can outlive its view. Without clearing, a
        // recreated view would show the header and rows twice.
        if(items.size() != 0) {
            items.clear();
        }

        // Header row shown above the results
        SubjectResult metadata = new SubjectResult();
        metadata.setSubject(getString(R.string.subject));
        metadata.setMaxMarks(getString(R.string.max_marks));
        metadata.setExamMarks(getString(R.string.exam_marks));
        metadata.setGrade(getString(R.string.grade));
        metadata.setShowGrade(0);

        items.add(metadata);
        // The argument must be a serialized collection of SubjectResult. The unchecked cast
        // assumes that, and the rows are appended after the header in their given order.
        items.addAll((Collection<SubjectResult>)getArguments().getSerializable("KEY_DATA"));

        // Index 1 is the first data row after the header; an exam with no rows has only the
        // header and shows it as an empty list.
        if(items.size() > 1 && items.get(1).getSubject().equalsIgnoreCase("download")) {
            nutshellList.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setOnClickListener( v -> {

                // In download mode the marker row reuses its exam-marks field to carry the file
                // URL rather than a score.
                String url = items.get(1).getExamMarks();

                // Does nothing unless the host is a PermissionBaseActivity and
                // ensurePermissions(true) returns true. Each tap tries again.
                if(!(getActivity() instanceof PermissionBaseActivity)
                        || !((PermissionBaseActivity) getActivity()).ensurePermissions(true)) {
                    return;
                }

                boolean success = false;

                DownloadedFile localCopy = SyncManager.getInstance().getDownloadedFile(url);

                if(localCopy != null && localCopy.isDownloaded()) {

                    File file = new File(localCopy.getPath());

                    // A recorded download can point to a file that was later removed or made
                    // unreadable. Only an existing, readable, regular file is opened; anything
                    // else falls through to a fresh download.
                    if(file.exists() && file.canRead() && file.isFile()) {

                        success = true;
                        AppUtils.openFile(localCopy.getPath(), getActivity(),"");
                    }
                }

                if(!success) {

                    DownloadedFile download = new DownloadedFile();
                    // String.hashCode depends only on the text, so the same URL always yields the
                    // same id. For example, a hash of -12345 gives the id "-12345".
                    download.setId(url.hashCode() + "");
                    download.setUrl(url);
                    download.setClassType("result");

                    ResultDownloadCallback callback = new ResultDownloadCallback(this, url);
                    AppUtils.downloadFile(getActivity(),download,callback,"pdf");
                }

            });
        }
        else {
            nutshellList.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
        }

        // Both modes hand the adapter the same list, including the header. In download mode the
        // list exists but stays hidden.
        NutshellListAdapter adapter = new NutshellListAdapter(items);

        nutshellList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        nutshellList.setAdapter(adapter);
    }
}
