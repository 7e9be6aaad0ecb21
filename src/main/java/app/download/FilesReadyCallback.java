package app.download;

import java.io.File;
import java.util.List;

// Callback handed to FileLoader.
public interface FilesReadyCallback {
    void onImagesReady(List<File> files);

    void onImageError(Throwable e);
}
