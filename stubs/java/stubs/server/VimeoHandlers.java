// Stands in for the Vimeo API endpoints that vimeo-networking calls (a video record with its files, from the store) and the thumbnail image hosts.
package stubs.server;

import com.google.gson.JsonObject;

import static stubs.server.Store.put;
import static stubs.server.Store.str;

public class VimeoHandlers {

    public static void register(SchoolServer s) {
        Store store = s.getStore();
        s.route("GET /videos/*", r -> {
            String token = str(store.obj("vimeo_config"), "token");
            if (r.token == null || !r.token.equals("Bearer " + token)) {
                return vimeoError(401, "You must provide a valid authenticated access token.");
            }
            JsonObject video = store.find("vimeo_videos", "uri", r.path);
            if (video == null) {
                return vimeoError(404, "The requested video couldn't be found.");
            }
            return video;
        });
        // The image hosts of Vimeo's and YouTube's thumbnails: a small PNG for any path.
        s.route("GET /video/*", r -> new SchoolServer.Reply(200, "image/png", SchoolApi.png(r.path)));
        s.route("GET /vi/*", r -> new SchoolServer.Reply(200, "image/png", SchoolApi.png(r.path)));
    }

    private static SchoolServer.Reply vimeoError(int status, String message) {
        byte[] body = put(new JsonObject(), "error", message).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return new SchoolServer.Reply(status, "application/vnd.vimeo.error+json", body);
    }
}
