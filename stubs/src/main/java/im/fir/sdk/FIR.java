/* Stand-in for the fir.im SDK (im.fir.sdk.FIR): the update check, against an update service set with setUpdateUrl. */
package im.fir.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the update service (GET {@code url?api_token=token}) for the app's latest version.
 */
public class FIR {

    private static final OkHttpClient sClient = new OkHttpClient();

    private static String sUpdateUrl;

    /** The update service address; while it is unset every check fails. */
    public static void setUpdateUrl(String url) {
        sUpdateUrl = url;
    }

    public static void checkForUpdateInFIR(String apiToken, final VersionCheckCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        if (sUpdateUrl == null) {
            finish(main, callback, null, new IllegalStateException("no update url set"));
            return;
        }
        Request request = new Request.Builder().url(sUpdateUrl + "?api_token=" + apiToken).build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(main, callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        finish(main, callback, response.body().string(), null);
                    } else {
                        finish(main, callback, null, new IOException("update check failed: HTTP " + response.code()));
                    }
                } catch (IOException e) {
                    finish(main, callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Posts onSuccess(body) or onFail(error), then onFinish. */
    private static void finish(Handler main, final VersionCheckCallback callback, final String body, final Exception error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFail(error);
                }
                callback.onFinish();
            }
        });
    }
}
