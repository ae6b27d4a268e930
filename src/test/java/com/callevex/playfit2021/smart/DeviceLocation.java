package com.callevex.playfit2021.smart;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * The phone's location services under Robolectric, which has neither Google Play services (the
 * fused client's own request never completes) nor a geocoding back-end: they answer what a test
 * sets. Use with {@code @Config(shadows = {DeviceLocation.Fused.class, DeviceLocation.Geocoding.class})}.
 */
public final class DeviceLocation {
    /** The fused client's last location; null: none (the app then asks the GPS provider). */
    public static Location fused;
    /** The places the geocoder finds at any location. */
    public static List<Address> places = List.of();

    private DeviceLocation() {
    }

    @Implements(FusedLocationProviderClient.class)
    public static class Fused {
        @Implementation
        protected Task<Location> getLastLocation() {
            return Tasks.forResult(fused);
        }
    }

    @Implements(Geocoder.class)
    public static class Geocoding {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return places;
        }
    }
}
