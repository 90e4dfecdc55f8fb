/* Stand-in for okhttputils' Callback (com.zhy:okhttputils 2.x, the signatures without an `int id`). */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result handler of a request: parseNetworkResponse runs off the main thread, everything else on it.
 */
public abstract class Callback<T> {

    /** Called on the main thread before the request is sent. */
    public void onBefore(Request request) {
    }

    /** Called on the main thread after onResponse or onError. */
    public void onAfter() {
    }

    /** Turns a successful (2xx) response into the result; runs on okhttp's thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
