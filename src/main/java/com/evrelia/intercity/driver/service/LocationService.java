/*
 * Runs as a started Android service that records GPS fixes and reports them. Each fix is formatted
 * and stored in Hawk. A handler loop reads the stored values back every 30 seconds and publishes
 * them through PushService. onCreate sets up the listener and starts the loop, and onDestroy
 * removes both. The static actionStart and actionStop calls start the service and stop the running
 * instance.
 */
package com.evrelia.intercity.driver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.orhanobut.hawk.Hawk;
import com.evrelia.library.utils.DateUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class LocationService extends Service {

    /**
     * Assigned in onCreate; the weak reference lets actionStop reach the running instance without
     * keeping it alive after destruction.
     */
    private static WeakReference<LocationService> weakReference;

    private LocationManager locationManager;
    private LocationListener locationListener;
    private Handler mHandler = new Handler();
    private Runnable trackRunnable = new Runnable() {
        @Override
        public void run() {
            sendPosition();
            // Reposting itself keeps the loop going until onDestroy removes the callback; the
            // first run is immediate, so it may send the defaults before any fix arrives.
            mHandler.postDelayed(this, 30000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        weakReference = new WeakReference<>(this);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                updateLocation(location);

                // Each fix is stored, then the listener is unregistered and registered again with
                // the same 5000 ms, 0 m GPS request.
                locationManager.removeUpdates(this);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        initLocation();

        mHandler.post(trackRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleanup exceptions are swallowed so super.onDestroy has already run and shutdown is not
        // interrupted.
        try {
            mHandler.removeCallbacks(trackRunnable);
            locationManager.removeUpdates(locationListener);
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    public static void actionStart(Context context) {
        context.startService(new Intent(context, LocationService.class));
    }

    public static void actionStop() {
        // Does nothing if the service was never created or has been collected.
        if (weakReference != null) {
            LocationService service = weakReference.get();
            if (service != null) {
                service.stopSelf();
            }
        }
    }

    private void initLocation() {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, locationListener);
    }

    private void updateLocation(Location location) {
        if (location != null) {
            // Six decimals keep coordinates fixed-width, e.g. 31.2 becomes "31.200000".
            DecimalFormat dflatlon = new DecimalFormat("0.000000");
            DecimalFormat dfspeed = new DecimalFormat("0.0");

            Hawk.put("KEY_LAST_LAT", dflatlon.format(location.getLatitude()));
            Hawk.put("KEY_LAST_LON", dflatlon.format(location.getLongitude()));
            Hawk.put("KEY_LAST_TIME", DateUtils.getDateStr(System.currentTimeMillis(), null));
            // getSpeed is metres per second; times 3.6 gives km/h, so 10 m/s is stored as "36.0".
            Hawk.put("KEY_LAST_SPEED", dfspeed.format(location.getSpeed() * 3.6));
        }

    }

    private void sendPosition() {
        // Defaults stand in when no user or fix has been stored yet.
        String usercode = Hawk.get("KEY_USER_ID", "0");
        String lon = Hawk.get("KEY_LAST_LON", "0.000000");
        String lat = Hawk.get("KEY_LAST_LAT", "0.000000");
        String time = Hawk.get("KEY_LAST_TIME", DateUtils.getDateStr(System.currentTimeMillis(), null));
        String speed = Hawk.get("KEY_LAST_SPEED", "0.0");

        //本线程每30秒发送一次最近保存的坐标
        String message = usercode + "|" + lat + "|" + lon + "|" + time + "|" + speed + "|" + (PushService.rest ? 0 : 1);

        PushService.publishMessage("AC/A1", message);
    }
}
