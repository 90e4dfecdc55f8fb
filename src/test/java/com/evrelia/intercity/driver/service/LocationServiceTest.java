/*
 * Tests that LocationService caches GPS fixes in Hawk and publishes position reports on topic
 * AC/A1. Each report carries the driver id, the last fix, its time, the speed in km/h and a duty
 * flag set through MainActivity.check. The test logs in through Host, starts PushService and waits
 * until a probe publish succeeds, so reports can reach the broker. It then starts LocationService
 * and moves time with the main looper's idle and idleFor. close tears down screens and both
 * services, even when an assertion failed mid-test.
 */
package com.evrelia.intercity.driver.service;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.evrelia.intercity.driver.Host;
import com.evrelia.intercity.driver.MainActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** LocationService: GPS fixes are cached and reported on AC/A1 every 30 s with the duty flag. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * Kept in fields so close can destroy them after any failure; null means already destroyed.
     */
    private ServiceController<PushService> push;
    private ServiceController<LocationService> location;

    @After
    public void close() {
        Host.closeScreens();
        if (location != null) {
            location.destroy();
        }
        if (push != null) {
            push.destroy();
        }
        // Runs what the destroy calls posted to the main looper, so nothing carries into the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String take(BlockingQueue<String> reports) throws Exception {
        // poll gives null after 10 s without a report, which fails the assertion with a readable
        // message.
        String report = reports.poll(10, TimeUnit.SECONDS);
        assertNotNull("no position report", report);
        return report;
    }

    private static Location fix(double lat, double lon, float metresPerSecond) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setSpeed(metresPerSecond);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void cachesTheLastFixAndReportsItEvery30SecondsWithTheDutyFlag() throws Exception {
        MainActivity main = (MainActivity) Host.login("13900000421", "pw123456");
        final String driverId = Hawk.get("KEY_USER_ID");
        push = Robolectric.buildService(PushService.class).create().startCommand(0, 0);
        // publishMessage returns false until PushService is connected, so retrying a probe publish
        // waits for the connection.
        Host.waitFor(() -> PushService.publishMessage("probe", driverId));
        BlockingQueue<String> reports = Host.listen("AC/A1");

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        location = Robolectric.buildService(LocationService.class).create().startCommand(0, 0);
        // One idle lets the service send its first report before any fix exists.
        shadowOf(Looper.getMainLooper()).idle();
        // the first report goes out at once, with no fix yet, off duty
        String first = take(reports);
        // Checks the text up to the empty coordinates: indexOf finds the marker
        // "|0.000000|0.000000|" and 19 is its length (1+8+1+8+1), so the substring ends right
        // after it and the time field is not compared.
        assertEquals(driverId + "|0.000000|0.000000|", first.substring(0, first.indexOf("|0.000000|0.000000|") + 19));
        // The last six characters hold speed 0.0 and duty flag 0.
        assertEquals("|0.0|0", first.substring(first.length() - 6));

        shadowOf(manager).simulateLocation(fix(30.6598, 104.0633, 10f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30.659800", Hawk.get("KEY_LAST_LAT"));
        assertEquals("104.063300", Hawk.get("KEY_LAST_LON"));
        // Speed is cached in km/h: 10 m/s times 3.6 gives 36.0.
        assertEquals("36.0", Hawk.get("KEY_LAST_SPEED"));

        // on duty: the next report carries the last fix and flag 1
        main.check(0);
        // These 10 s plus the 20 s below make one 30 s interval, so the fix simulated between them
        // is the one the next report carries.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        shadowOf(manager).simulateLocation(fix(30.7001, 104.1002, 5f));
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        // 5 m/s becomes 18.0 km/h; the time field must match the one cached with the fix.
        assertEquals(driverId + "|30.700100|104.100200|" + Hawk.get("KEY_LAST_TIME") + "|18.0|1", take(reports));

        // off duty: flag 0
        main.check(1);
        // After check(1), the report 30 s later repeats the cached fix with flag 0.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertEquals(driverId + "|30.700100|104.100200|" + Hawk.get("KEY_LAST_TIME") + "|18.0|0", take(reports));

        // stopped (logout): later fixes are no longer cached
        location.destroy();
        // Set to null so close does not destroy the service a second time.
        location = null;
        shadowOf(manager).simulateLocation(fix(31.1000, 104.4000, 5f));
        shadowOf(Looper.getMainLooper()).idle();
        // The latitude is still the fix cached before destroy, so the later fix was ignored.
        assertEquals("30.700100", Hawk.get("KEY_LAST_LAT"));
    }
}
