/*
 * Takes two position strings and URL-encodes them into a directions query. The JSON reply is
 * downloaded on an AsyncTask and, back on the main thread, the first leg of each route becomes a
 * Route, and the listener receives them as a list. The listener hears onDirectionFinderStart
 * before the download begins and onDirectionFinderSuccess after parsing. If parsing fails, the
 * error is only logged and no success call follows.
 */
package com.up.digitalservices.projectone.Modules;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.up.digitalservices.projectone.Utilities.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the directions web service for the route between two "lat,lng" points and hands the routes
 * to the listener.
 */
public class DirectionFinder {
    private static final String DIRECTION_URL_API = "http://maps.googleapis.com/maps/api/directions/json?";
    private DirectionFinderListener listener;
    private String origin;
    private String destination;

    public DirectionFinder(DirectionFinderListener listener, String origin, String destination) throws UnsupportedEncodingException {
        this.listener = listener;
        // Encoded once here, so a pair such as "18.439,79.129" goes out with its comma as %2C.
        this.origin = URLEncoder.encode(origin, "utf-8");
        this.destination = URLEncoder.encode(destination, "utf-8");
    }

    public void execute() {
        listener.onDirectionFinderStart();
        new DownloadRawData().execute(DIRECTION_URL_API + "origin=" + origin + "&destination=" + destination);
    }

    private class DownloadRawData extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Lines are joined with "\n" because readLine strips the terminators; an
                // IOException while connecting or reading makes the method return null.
                InputStream is = new URL(params[0]).openConnection().getInputStream();
                StringBuffer buffer = new StringBuffer();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                return buffer.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                // Any exception from parsing, such as from a reply without a "routes" key, is
                // logged here, and the listener then gets no success call.
                parseJSon(res);
            } catch (Exception e) {
                Log.e(Config.TAG, "DirectionFinder : " + e);
            }
        }
    }

    private void parseJSon(String data) throws JSONException {
        List<Route> routes = new ArrayList<>();
        JSONArray jsonRoutes = new JSONObject(data).getJSONArray("routes");
        for (int i = 0; i < jsonRoutes.length(); i++) {
            JSONObject jsonRoute = jsonRoutes.getJSONObject(i);
            // Only the first leg is read, so a route with several legs reports just its first
            // stretch.
            JSONObject jsonLeg = jsonRoute.getJSONArray("legs").getJSONObject(0);
            JSONObject jsonDistance = jsonLeg.getJSONObject("distance");
            JSONObject jsonDuration = jsonLeg.getJSONObject("duration");
            JSONObject jsonStart = jsonLeg.getJSONObject("start_location");
            JSONObject jsonEnd = jsonLeg.getJSONObject("end_location");

            Route route = new Route();
            route.distance = new Distance(jsonDistance.getString("text"), jsonDistance.getInt("value"));
            route.duration = new Duration(jsonDuration.getString("text"), jsonDuration.getInt("value"));
            route.startAddress = jsonLeg.getString("start_address");
            route.endAddress = jsonLeg.getString("end_address");
            route.startLocation = new LatLng(jsonStart.getDouble("lat"), jsonStart.getDouble("lng"));
            route.endLocation = new LatLng(jsonEnd.getDouble("lat"), jsonEnd.getDouble("lng"));
            route.points = decodePolyLine(jsonRoute.getJSONObject("overview_polyline").getString("points"));
            routes.add(route);
        }
        // Called once per reply with all routes, in the order the service gave them; an empty
        // "routes" array gives an empty list.
        listener.onDirectionFinderSuccess(routes);
    }

    // the encoded polyline format: each value a zig-zag signed delta in 5-bit chunks
    private List<LatLng> decodePolyLine(String poly) {
        List<LatLng> decoded = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        // Each pass reads one latitude delta and then one longitude delta, and the running sums
        // turn them into absolute points.
        while (index < poly.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character minus 63 is a 6-bit chunk. Its low 5 bits are data, placed at
                    // increasing 5-bit offsets, and a set 0x20 bit means another chunk follows.
                    b = poly.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Odd results are negative: 3 becomes ~1 = -2, while 4 becomes 2.
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            // Sums are in units of 1e-5 degrees, so a latitude sum of 1843900 becomes 18.439.
            decoded.add(new LatLng(lat / 100000d, lng / 100000d));
        }
        return decoded;
    }
}
