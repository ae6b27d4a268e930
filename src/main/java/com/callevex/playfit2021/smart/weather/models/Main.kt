/*
 * Data holder for temperature, feels-like, humidity, pressure and sea and ground level readings.
 */
package com.callevex.playfit2021.smart.weather.models

data class Main(
        var feels_like: Double,
        var grnd_level: Int,
        var humidity: Int,
        var pressure: Int,
        var sea_level: Int,
        var temp: Double,
        var temp_max: Double,
        var temp_min: Double
)
