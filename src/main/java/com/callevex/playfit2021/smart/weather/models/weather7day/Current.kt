/*
 * Holds sunrise and sunset as Int values, the current temperature and a list of Weather entries.
 */
package com.callevex.playfit2021.smart.weather.models.weather7day

data class Current(
    var sunrise: Int,
    var sunset: Int,
    var temp: Double,
    var weather: List<Weather>
)
