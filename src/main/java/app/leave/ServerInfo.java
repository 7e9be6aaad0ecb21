/*
 * A server lookup result: success flag, message, name and base URL, plus an isServerData flag that
 * can be set after creation.
 */
package app.leave;

public class ServerInfo {

    public boolean success;
    public String message;
    public String url;
    public String name;
    public boolean isServerData;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlWithSlash() {
        // url must be non-null. For example, "base/api" becomes "base/api/", while a URL that
        // already ends in a slash is returned unchanged.
        if (url.endsWith("/")) {
            return url;
        }
        return new StringBuilder().append(url).append("/").toString();
    }

    public boolean isServerData() {
        return isServerData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setServerData(boolean serverData) {
        isServerData = serverData;
    }

}
