/* Stand-in for okhttputils' RequestCall (com.zhy:okhttputils 2.x). */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute() calls onBefore on the main thread, sends the request through the
 * shared client, parses the answer on okhttp's thread, then calls onResponse or onError and
 * onAfter on the main thread. A call cancelled before its answer is handed over reports nothing.
 */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
                OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        sendError(call, e, callback);
                    }

                    @Override
                    public void onResponse(final Call call, Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                throw new IOException("request failed, response's code is : " + response.code());
                            }
                            final T result = callback.parseNetworkResponse(response);
                            deliver(call, new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(result);
                                    callback.onAfter();
                                }
                            });
                        } catch (Exception e) {
                            sendError(call, e, callback);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    private static void sendError(final Call call, final Exception e, final Callback<?> callback) {
        deliver(call, new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }

    /** Runs the answer on the main thread, unless the call is cancelled before it gets there. */
    private static void deliver(final Call call, final Runnable answer) {
        OkHttpUtils.getInstance().getUndeliveredCalls().add(call);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.getInstance().getUndeliveredCalls().remove(call);
                // okhttputils hands a cancelled call to onError with a "Canceled!" IOException;
                // this stub drops the answer instead.
                if (!call.isCanceled()) {
                    answer.run();
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
