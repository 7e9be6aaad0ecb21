package app.fragments;

import app.dialogs.AppUtils;
import app.download.DownloadListener;
import app.download.SyncManager;
import app.leave.DownloadedFile;

/**
 * Opens the downloaded file stored under key once the download ends. The path passed in is not used,
 * and download errors are ignored.
 */
public class ResultDownloadCallback implements DownloadListener {

    public final NutshellResultFragment fragment;
    public final String key;

    public ResultDownloadCallback(NutshellResultFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onDownloadError(String message) {

    }

    @Override
    public void onFileDownloaded(String path) {
        DownloadedFile infoFile = SyncManager.getInstance().getDownloadedFile(this.key);

        // Nothing is opened if no file record exists for the key.
        if (infoFile == null) {
            return;
        }

        AppUtils.openFile(infoFile.getPath(), fragment.getActivity(), "");
    }
}
