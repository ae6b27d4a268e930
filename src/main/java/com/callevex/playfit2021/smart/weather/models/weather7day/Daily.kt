/*
 * Pairs one Temp with a list of WeatherX entries, and every field is a mutable var.
 */
package com.callevex.playfit2021.smart.weather.models.weather7day

data class Daily(
    var temp: Temp,
    var weather: List<WeatherX>
)
