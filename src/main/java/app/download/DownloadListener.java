/*
 * Receives either the saved file's path or an error text when a download ends.
 */
package app.download;

public interface DownloadListener {
    void onFileDownloaded(String path);

    void onDownloadError(String error);
}
