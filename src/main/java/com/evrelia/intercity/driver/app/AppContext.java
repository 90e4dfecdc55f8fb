package com.evrelia.intercity.driver.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.tts.BaiduTTS;

import org.litepal.LitePal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 全局应用: sets up Hawk and LitePal, keeps the login state, the driver's city lines and the city
 * of the last location, and remembers the activity in front (push dialogs open on it).
 */
public class AppContext extends Application {
    private static AppContext instance;

    private boolean login;//是否已登录
    private boolean city;//是否市内班线
    /**
     * Lines keep their insertion order. putLine with a known number replaces the name but keeps
     * its place.
     */
    private final Map<String, String> lines = new LinkedHashMap<>();//班线 编号 -> 名称
    /**
     * Stays "" until the first location fix sets it.
     */
    private String cityCode = "";//当前城市
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getContext already works while Hawk and LitePal start. It is null before
        // onCreate.
        instance = this;
        Hawk.init(this).build();
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Push dialogs use this activity as their context.
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // An activity in the background that is destroyed does not clear the one in front.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * 语音播报
     */
    public static void playTTS(String text) {
        BaiduTTS.speak(text);
    }

    /**
     * The last resumed activity that is still alive, or null when none is.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void putLine(String no, String name) {
        lines.put(no, name);
    }

    public void setCity(boolean city) {
        this.city = city;
    }

    /**
     * The city of the last location fix; getCityName returns the same value.
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityCode;
    }

    /**
     * 当前班线车次, from the line stored in KEY_LINE_INFO.
     */
    public String getLineNo() {
        // Only call while a line is stored under KEY_LINE_INFO; the result is read from it without
        // a check.
        return Hawk.<LineInfo>get("KEY_LINE_INFO").getLineNo();
    }

    /**
     * 车辆座位数
     */
    public int getSeats() {
        return 4;
    }
}
