// Stand-in for com.kbeanie.multipicker.api.entity.ChosenFile (kbeanie multipicker): a picked file copied into the app's folder.
package com.kbeanie.multipicker.api.entity;

public class ChosenFile {
    private String originalPath;
    private String mimeType;
    private long size;
    private boolean success;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
