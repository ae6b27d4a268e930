/*
 * Root of the model, combining one Current and a list of Daily with lat and lon Doubles.
 */
package com.callevex.playfit2021.smart.weather.models.weather7day

data class Weather7DayModel(
    var current: Current,
    var daily: List<Daily>,
    var lat: Double,
    var lon: Double
)
