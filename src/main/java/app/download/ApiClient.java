/*
 * Holds shared static networking state (base URL, Retrofit instance and builder, OkHttp client
 * builder) and a helper that stamps fixed client-identifying headers onto an outgoing request.
 */
package app.download;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

public class ApiClient {

    public static String BASE_URL = "https://your.api-base.url";
    public static Retrofit retrofit;
    public static Retrofit.Builder retrofitBuilder;
    public static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();


    /**
     * addHeader appends rather than replaces, so a builder passed in twice gets each header twice.
     */
    public static void addHeaders(Request.Builder requestBuilder) {
        requestBuilder.addHeader("platform", "android");
        requestBuilder.addHeader("version_name", "3.0.20");
        requestBuilder.addHeader("version_code", "320");
        requestBuilder.addHeader("app_id", "com.example.school.teachers");
    }
}
