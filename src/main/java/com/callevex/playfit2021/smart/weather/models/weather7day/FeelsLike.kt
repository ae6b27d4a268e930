/*
 * Holds four Double readings for day, eve, morn and night, with no other members.
 */
package com.callevex.playfit2021.smart.weather.models.weather7day

data class FeelsLike(
    var day: Double,
    var eve: Double,
    var morn: Double,
    var night: Double
)
