package app.download;

// Marker type for the callback handed to FileLoader.
public interface FilesReadyCallback {
}
