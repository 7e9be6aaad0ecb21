/*
 * Tracks one remote file by URL, id and class type, with the local path where it was saved and a
 * downloaded flag, and checks whether that local copy can actually be opened.
 */
package app.leave;

import android.text.TextUtils;

import java.io.File;

public class DownloadedFile
{
  public String url;
  public String path;
  public String id;
  public String classType;
  public boolean isDownloaded = false;


  public void setClassType(String classType)
  {
    this.classType = classType;
  }

  public String getClassType()
  {
    return classType;
  }

  public String getId()
  {
    return id;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  /**
   * Removes every slash from the URL, e.g. "a/b/c.pdf" becomes "abc.pdf"; throws if url is null.
   */
  public String getSanitizedUrl(){
    return url.replaceAll("/","");
  }

  public String getUrl() {
    return url;
  }

  public boolean isDownloaded()
  {
    return isDownloaded;
  }

  public void setDownloaded(boolean downloaded)
  {
    isDownloaded = downloaded;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public void setPath(String path)
  {
    this.path = path;
  }

  public String getPath()
  {
    return path;
  }

  /**
   * True only when path is non-empty and names an existing, readable regular file, so a directory
   * or a missing file gives false; it does not consult isDownloaded.
   */
  public boolean isFileAvailable()
  {
    if (!TextUtils.isEmpty(path)) {
      File file = new File(path);

      if(file.exists() && file.isFile() && file.canRead()) {
        return true;
      }
    }
    return false;
  }
}
