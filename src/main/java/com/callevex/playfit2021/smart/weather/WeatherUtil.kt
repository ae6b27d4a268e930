/*
 * Maps weather condition ids and icon codes to type names and drawable resources, and finds the
 * device location and its city. The mappers are independent lookups. Only the clear-sky and
 * fallback cases read state, comparing the current clock with the given sunrise and sunset.
 * obtainLocation takes the fused provider's last location, falls back to the GPS provider, and
 * passes the result to getCityName. getCityName reverse geocodes on a background AsyncTask and
 * reports to the listener. getLocation reads the same sources but returns at once.
 */
package com.callevex.playfit2021.smart.weather

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.AsyncTask
import android.util.Log
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.OnFailureListener
import com.callevex.playfit2021.smart.R
import java.io.IOException
import java.util.Date
import java.util.Locale

object WeatherUtil {
    /**
     * Groups the id by hundreds, e.g. 501 / 100 = 5 gives "rain". Only exactly 800 is split into
     * "sunny" or "night" by time; other 8xx ids give "cloudy".
     */
    fun getWeatherType(actualId: Int, sunrise: Long, sunset: Long): String {
        val id: Int = actualId / 100
        var icon: String?
        if (actualId == 800) {
            // Date().time is epoch milliseconds, so sunrise and sunset must be in milliseconds too
            // for the daylight comparison to mean anything.
            val currentTime = Date().time
            icon = if (currentTime >= sunrise && currentTime < sunset) "sunny" else "night"
        } else {
            icon = when (id) {
                2 -> "thunder"
                3 -> "drizzle"
                5 -> "rain"
                6 -> "snow"
                7 -> "fog"
                8 -> "cloudy"
                else -> "sunny"
            }
        }


        return icon

    }

    /**
     * Codes not listed, such as "04n" or "10n", fall to "sunny" whatever the time of day.
     */
    fun getWeatherType(weatherType: String): String {
        when (weatherType) {
            "01d" -> return "sunny"
            "01n" -> return "night"
            "02d" -> return "cloudy"
            "02n" -> return "cloudy"
            "03d" -> return "cloudy"
            "04d" -> return "cloudy"
            "10d" -> return "rain"
            "13d" -> return "snow"
            "50d" -> return "fog"
            else -> return "sunny"
        }

    }

    fun getWeatherIconByType(weatherType: String, sunrise: Long, sunset: Long): Int {
        when (weatherType) {
            "01d" -> return R.drawable.wi_sunny
            "01n" -> return R.drawable.wi_nigth_clear
            "02d" -> return R.drawable.wi_cloudy
            "02n" -> return R.drawable.wi_night_cloudy
            "03d" -> return R.drawable.wi_cloudy
            "04d" -> return R.drawable.wi_cloudy
            "04n" -> return R.drawable.wi_cloudy
            "10d" -> return R.drawable.wi_rain
            "10n" -> return R.drawable.wi_nigth_rain
            "13d" -> return R.drawable.wi_snow
            "50d" -> return R.drawable.wi_fog
        }
        // Codes outside the table, e.g. "09d", get a sun or clear-night icon chosen by comparing
        // the current time with sunrise and sunset.
        return getDefaultIcon(sunrise, sunset)
    }

    private fun getDefaultIcon(sunrise: Long, sunset: Long): Int {
        val currentTime = Date().time
        return if (currentTime >= sunrise && currentTime < sunset) R.drawable.wi_sunny else R.drawable.wi_nigth_clear
    }
    fun getWeatherIcon(actualId: Int, sunrise: Long, sunset: Long): Int {
        val id = actualId / 100
        var icon: Int
        if (actualId == 800) {
            val currentTime = Date().time
            icon = if (currentTime >= sunrise && currentTime < sunset) {
                R.drawable.wi_sunny
            } else {
                R.drawable.wi_nigth_clear
            }
        } else {
            // Unknown groups, such as 1 for id 100, fall to the cloudy icon here, while the
            // string-returning version gives "sunny".
            icon = when (id) {
                2 -> R.drawable.wi_thunder
                3 -> R.drawable.wi_drizzle
                5 -> R.drawable.wi_rain
                6 -> R.drawable.wi_snow
                7 -> R.drawable.wi_fog
                8 -> R.drawable.wi_cloudy
                else -> R.drawable.wi_cloudy
            }
        }
        return icon
    }

    /**
     * The listener is never called in three cases: the fused last location and the GPS last known
     * location are both null, the fused lookup fails, or geocoding yields nothing.
     */
    fun obtainLocation(fusedLocationClient: FusedLocationProviderClient?, context: Context, listener: OnGeocoderFinishedListener?) {
        var locationCurrent: Location? = null
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

        Log.e("lat","function")
        fusedLocationClient?.lastLocation?.addOnSuccessListener({ location ->
            locationCurrent = location
            if (location == null) {
                // A null fused result is retried with the GPS provider's cached fix before giving
                // up.
                var location = lm?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                if (location != null) {
                    locationCurrent = location
                    getCityName(context, locationCurrent!!, listener)
                }
            } else {
                 getCityName(context, locationCurrent!!, listener)
            }
        })

        fusedLocationClient?.lastLocation
                ?.addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        Log.v("location", "not found" + e.message)
                    }
                });

    }

    // The result is filled in asynchronously by the success listener, so this returns what is known at call time.
    fun getLocation(fusedLocationClient: FusedLocationProviderClient?, context: Context):Location? {
        var locationCurrent: Location? = null
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

        Log.e("lat","function")
        fusedLocationClient?.lastLocation?.addOnSuccessListener({ location ->
            locationCurrent = location
            if (location == null) {
                // The fallback order here is GPS first, then the network provider's cached fix.
                var location = lm?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                if (location != null) {
                    locationCurrent = location
                }
                if(location==null){
                    var  location = lm?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    locationCurrent = location
                }
            }
        })

        fusedLocationClient?.lastLocation
                ?.addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        Log.v("location", "not found" + e.message)
                    }
                });
        return locationCurrent
    }

    /**
     * Runs Geocoder off the main thread and asks for at most one English address. onPostExecute
     * then hands the list to the listener on the main thread.
     */
    private fun getCityName(context: Context, location: Location, listener: OnGeocoderFinishedListener?) {
        @SuppressLint("StaticFieldLeak")
        val list = object : AsyncTask<Void?, Int?, List<Address?>?>() {
            override fun doInBackground(vararg params: Void?): List<Address?>? {
                val geocoder = Geocoder(context, Locale.ENGLISH)
                var addresses: List<Address>? = null
                // An IOException leaves addresses null, which onPostExecute treats as no result.
                try {
                    addresses = geocoder.getFromLocation(
                            location.latitude,
                            location.longitude,
                            1)
                } catch (ignored: IOException) {
                }
                return addresses
            }

            override fun onPostExecute(results: List<Address?>?) {
                if (results != null) {
                    listener?.onFinished(results as List<Address>)
                }
            }
        }
        list.execute()


    }

    /**
     * Callers subclass this to receive reverse-geocoding results, which hold at most one address.
     */
    abstract class OnGeocoderFinishedListener {
        abstract fun onFinished(results: List<Address?>?)
    }

}
