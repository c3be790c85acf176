/*
 * Keeps a latitude and longitude pair current from Android location updates. locationInit
 * registers a listener on the best enabled provider for fine accuracy. It seeds the pair from that
 * provider's last fix or, failing that, from the location BaseApplication saved, then registers a
 * second listener on the network provider. Both listeners write into the same two fields, which
 * the getters return. unRegisterLocation removes both listeners and must only be called after
 * locationInit, since it uses the managers that method sets.
 */
package com.pelnoza.framework.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.pelnoza.framework.BaseApplication;

public class LocationUtil {
    private LocationManager locationManager;
    private LocationManager locationManagerNetwork;
    private Double latitude;
    private Double longitude;
    private Location location;
    private Location locationNetwork;
    private LocationListener locationListener;
    private LocationListener locationListenerNetwork;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void locationInit(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                if (location != null) {
                    // Every fix from the chosen provider overwrites the pair.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    Log.i("SuperMap", "Location changed : Lat: " + location.getLatitude() + " Lng: " + location.getLongitude());

                }
            }

            public void onProviderDisabled(String provider) {
            }

            public void onProviderEnabled(String provider) {
                System.out.println("in onProviderEnabled");
            }

            public void onStatusChanged(String provider, int status,
                                        Bundle extras) {

            }
        };
        // Asks for fine accuracy and accepts high power use and cost, with no altitude or bearing;
        // getBestProvider with true only picks among enabled providers.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        String provider = locationManager.getBestProvider(criteria, true);
        // With every provider disabled there is none, and the saved location below is used.
        if (provider != null) {
            // Updates at most every 1000 ms with no minimum distance.
            locationManager.requestLocationUpdates(provider, 1000, 0, locationListener);
            location = locationManager.getLastKnownLocation(provider);
        }
        if (location != null) {
            Log.d("SuperMap", location.getLatitude() + " / " + location.getLongitude());
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            BaseApplication.LastLocation lastLocation = BaseApplication.getInstance().getLocation();
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
            Log.e("SuperMap", "is null" + latitude + " / " + longitude);
        }
        // A separate manager reference is kept so that each listener is removed from its own
        // manager in unRegisterLocation.
        locationManagerNetwork = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListenerNetwork = new LocationListener() {
            public void onLocationChanged(Location location) {
                // The network listener only fills the pair while both values are zero, e.g. when
                // the saved location was 0/0. Once a fix sets 31.2/121.5, later network fixes are
                // ignored here and only the first listener updates the pair.
                if (location != null && latitude == 0 && longitude == 0) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    Log.i("network", "Location changed by network: Lat: " + location.getLatitude() + " Lng: " + location.getLongitude());

                }
            }

            public void onProviderDisabled(String provider) {
            }

            public void onProviderEnabled(String provider) {
                System.out.println("in onProviderEnabled");
            }

            public void onStatusChanged(String provider, int status,
                                        Bundle extras) {

            }
        };
        // Failures here, including a null last network fix at the log line, are printed and
        // skipped, and the pair from the first part stays.
        try {
            locationManagerNetwork.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListenerNetwork);
            locationNetwork = locationManagerNetwork.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Log.d("SuperMap", "net work" + locationNetwork.getLatitude() + " / " + locationNetwork.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void unRegisterLocation() {
        if (latitude != null) {

        }
        locationManager.removeUpdates(locationListener);
        locationManagerNetwork.removeUpdates(locationListenerNetwork);
    }

}
