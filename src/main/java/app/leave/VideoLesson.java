/*
 * Gson-mapped video lesson whose url points at either a Vimeo or a YouTube video. A Vimeo link
 * becomes an API-style path, which is the key into the map of resolved playback URLs kept on
 * SyncManager's session. That lookup feeds getUri and createPlayerIntent, so playback depends on
 * the map already holding an entry for this lesson's path. Any other link yields a YouTube id,
 * which is used only to build the thumbnail.
 */
package app.leave;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.dialogs.AppUtils;
import com.google.android.exoplayer2.demo.PlayerActivity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.download.SyncManager;
import com.fennevan.school.teachers.R;

public class VideoLesson {
    /**
     * The id, title, url and status fields have no annotations, so Gson maps them from JSON keys
     * of the same names.
     */
    public String id;
    public String title;
    public String url;
    @Expose
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @Expose
    @SerializedName("class_id")
    public String classId;
    @Expose
    @SerializedName("section_id")
    public String sectionId;
    /**
     * Defaults to "0", which getSubjectName treats the same as having no subject id.
     */
    @Expose
    @SerializedName("subject_id")
    public String subjectId = "0";
    @Expose
    @SerializedName("subject")
    public String subject;
    @Expose
    @SerializedName("updated_date")
    public String updatedDate;
    public String status;

    public String getClassId() {
        return classId;
    }

    public String getFormattedUpdatedDate() {
        return AppUtils.formatDisplayDate(updatedDate);
    }

    public String getVimeoPath() {
        String[] vimeoParts = url.split("https://vimeo.com/");
        if (vimeoParts.length > 1) {
            String path = vimeoParts[1];
            String vimeoApiPath = path.replace("/", ":");
            return "/videos/" + vimeoApiPath;
        }
        return null;
    }

    public String getLessonId() {
        return id;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getLessonStatus() {
        return status;
    }

    public Uri getUri() {
        return Uri.parse(getCachedVimeoUrl());
    }

    public String getSubjectId() {
        return subjectId;
    }

    /**
     * For Vimeo, thumbnailUrl holds only an image id that is inserted into the CDN pattern; every
     * other URL is treated as YouTube and uses getYoutubeId.
     */
    public String getThumbnailUrlForDisplay() {
        if (isVimeoUrl()) {
            return String.format("https://i.vimeocdn.com/video/%s.jpg", thumbnailUrl);
        }
        return String.format("https://img.youtube.com/vi/%s/0.jpg", getYoutubeId());
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getYoutubeId() {
        String videoId;
        if(TextUtils.isEmpty(url)) {
            videoId = "";
        }
        else {
            String[] parts = url.split("\\?v=");
            if (parts.length > 1) {
                videoId = parts[1];
            }
            else {
                parts = url.split("/");
                videoId = parts[parts.length - 1];
            }
        }
        return videoId;
    }

    /**
     * Looks up the resolved stream URL under getVimeoPath() in the shared SyncManager session, so
     * the result depends on that map having been filled for this path.
     */
    public String getCachedVimeoUrl() {
        String vimeoPath = getVimeoPath();
        return SyncManager.getInstance().session.vimeoUrls.get(vimeoPath);
    }

    public boolean isVimeoUrl() {
        return !TextUtils.isEmpty(url) && url.startsWith("https://vimeo.com");
    }

    /**
     * Falls back to the localized "general" string when subject is empty; a real subject id
     * without a name only logs a warning and still gets that fallback.
     */
    public String getSubjectName(Context context) {
        if (!TextUtils.isEmpty(subjectId) && !subjectId.equals("0")) {
            // subject missing for a set subject_id
            if (TextUtils.isEmpty(subject)) {
                Log.w("DataInconsistency", "wrong subject_name " + subject + " for non-null subject_id" + subjectId);
            }
        }
        return TextUtils.isEmpty(subject)? context.getString(R.string.general) : subject;
    }

    /**
     * Targets PlayerActivity with the decoder preference and ABR algorithm as extras, the cached
     * Vimeo URI as data, and the demo VIEW action that the player expects.
     */
    public Intent createPlayerIntent(Context context, boolean preferExtensionDecoders, String abrAlgorithm) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("prefer_extension_decoders", preferExtensionDecoders);
        intent.putExtra("abr_algorithm", abrAlgorithm);
        intent.setData(getUri()).setAction("com.google.android.exoplayer.demo.action.VIEW");
        return intent;
    }
}
