package com.evrelia.intercity.driver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evrelia.intercity.driver.ui.activity.SplashActivity;
import com.evrelia.library.base.SimpleBackActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the broker and the server stand-in, the launcher
 * activity from the manifest, the permissions that the splash asks for granted, and each screen
 * that opens printed until the login screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    public static void main(String[] args) {
        // The exit code is 0 only when every test in this class passed, so a script can check the
        // start command's result.
        System.exit(JUnitCore.runClasses(StartExample.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        launch();
    }

    /** Launches the app and returns the screens it showed, the last one the login screen. */
    public static List<String> launch() throws Exception {
        Host.start();
        final List<String> screens = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // This is the launch intent the manifest declares, so the splash starts as the home screen
        // would start it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        print(screens, "SplashActivity");
        final ShadowActivity shadow = shadowOf(splash);
        // The splash either asks for permissions, or goes straight on to the next screen when they
        // are already held. Wait for whichever happens first.
        Host.waitFor(() -> shadow.getLastRequestedPermission() != null || shadow.peekNextStartedActivity() != null);
        if (shadow.getLastRequestedPermission() != null) {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            print(screens, "permissions asked: " + String.join(", ", request.requestedPermissions));
            // Granting them in the application too keeps later permission checks consistent with
            // the result passed below.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // PERMISSION_GRANTED is 0, so a new all-zero array reports every permission as
            // granted.
            int[] granted = new int[request.requestedPermissions.length];
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Host.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        // The started intent is replayed into a SimpleBackActivity, which hosts the fragment named
        // in its extras.
        Activity container = Robolectric.buildActivity(SimpleBackActivity.class, next).setup().get();
        Fragment fragment = ((SimpleBackActivity) container).getSupportFragmentManager()
                .findFragmentById(com.evrelia.library.R.id.fragment_container);
        // Title and fragment class, e.g. "登录 (LoginFragment)".
        print(screens, next.getStringExtra(SimpleBackActivity.EXTRA_TITLE) + " (" + fragment.getClass().getSimpleName() + ")");
        return screens;
    }

    private static void print(List<String> screens, String screen) {
        System.out.println("screen: " + screen);
        screens.add(screen);
    }
}
