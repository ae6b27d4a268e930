/*
 * Carries description, icon, id and main, and Current keeps a list of these.
 */
package com.callevex.playfit2021.smart.weather.models.weather7day

data class Weather(
    var description: String,
    var icon: String,
    var id: Int,
    var main: String
)
