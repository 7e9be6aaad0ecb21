// Stand-in for com.kbeanie.multipicker.api.entity.ChosenImage (kbeanie multipicker): a picked image and its thumbnail path.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage extends ChosenFile {
    private String thumbnailPath;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
