/*
 * A serializable gallery entry mapped from JSON: id, integer status, update date, a gallery string
 * and a list of file strings.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Gallery implements Serializable {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("updated_date")
    @Expose
    public String updatedDate;
    @SerializedName("gallery")
    @Expose
    public String gallery;
    @SerializedName("gallery_files")
    @Expose
    public List<String> galleryFiles = null;

    public String getGallery() {
        return gallery;
    }

    public List<String> getGalleryFiles() {
        return galleryFiles;
    }
}
