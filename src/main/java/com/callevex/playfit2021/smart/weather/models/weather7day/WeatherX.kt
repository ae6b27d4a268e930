/*
 * Has the same four fields as Weather but is a separate type, used only by Daily.
 */
package com.callevex.playfit2021.smart.weather.models.weather7day

data class WeatherX(
    var description: String,
    var icon: String,
    var id: Int,
    var main: String
)
