/*
 * Rewrites each outgoing request in the OkHttp chain by adding an Authorization header with the
 * session's login token and then the fixed client headers from ApiClient.
 */
package app.download;

import android.text.TextUtils;

import app.dialogs.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        // Skipped when the token is empty or the request already carries Authorization, so an
        // explicit header wins over the session token.
        if(!TextUtils.isEmpty(SyncManager.getInstance().session.getUserLoginData().getToken()) && TextUtils.isEmpty(chain.request().headers().get("Authorization")))
            requestBuilder.header("Authorization", StringUtils.builder("").append(SyncManager.getInstance().session.getUserLoginData().getToken()).toString());
        ApiClient.addHeaders(requestBuilder);
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
