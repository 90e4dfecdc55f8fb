/*
 * Part of the AMap stand-ins (no AMap class): the small place list (places.txt on the classpath)
 * that the search stand-in (PoiSearch) and the location stand-in (AMapLocation's city code) use
 * in place of AMap's online services.
 */
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads "cityCode|title|snippet|lat|lon" lines once ('#' starts a comment line).
 */
public class PlaceList {

    private static List<PoiItem> sPlaces;

    public static synchronized List<PoiItem> all() {
        if (sPlaces == null) {
            List<PoiItem> places = new ArrayList<>();
            InputStream in = PlaceList.class.getClassLoader().getResourceAsStream("places.txt");
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.trim().isEmpty() || line.startsWith("#")) {
                            continue;
                        }
                        String[] f = line.split("\\|");
                        places.add(new PoiItem(f[0], f[1], f[2],
                                new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4]))));
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("places.txt unreadable", e);
                }
            }
            sPlaces = Collections.unmodifiableList(places);
        }
        return sPlaces;
    }

    /** City code of the place nearest to the point, "" when the list is empty. */
    public static String nearestCityCode(double latitude, double longitude) {
        String cityCode = "";
        double best = Double.MAX_VALUE;
        double cosLat = Math.cos(Math.toRadians(latitude));
        for (PoiItem item : all()) {
            double dLat = item.getLatLonPoint().getLatitude() - latitude;
            double dLon = (item.getLatLonPoint().getLongitude() - longitude) * cosLat;
            double d = dLat * dLat + dLon * dLon;
            if (d < best) {
                best = d;
                cityCode = item.getCityCode();
            }
        }
        return cityCode;
    }
}
