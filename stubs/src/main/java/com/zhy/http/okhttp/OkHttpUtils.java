/* Stand-in for hongyang's okhttputils (com.zhy:okhttputils 2.x, the callbacks without an `int id`): a thin layer over okhttp3. */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry point: request builders and cancelling by tag, all over one shared OkHttpClient.
 */
public class OkHttpUtils {

    private static OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    /** Calls answered but not yet handed to their callback on the main thread. */
    private final Set<Call> mUndelivered = Collections.synchronizedSet(new HashSet<Call>());

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
        return sInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Set<Call> getUndeliveredCalls() {
        return mUndelivered;
    }

    /**
     * Cancels the queued, running and undelivered calls whose request tag equals the given tag.
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // The real library cancels only queued and running calls; this stub also cancels answered
        // calls awaiting delivery.
        synchronized (mUndelivered) {
            for (Call call : mUndelivered) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }
}
