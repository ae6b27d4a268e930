/*
 * Holds six Double fields, with min and max alongside the four day-part values.
 */
package com.callevex.playfit2021.smart.weather.models.weather7day

data class Temp(
    var day: Double,
    var eve: Double,
    var max: Double,
    var min: Double,
    var morn: Double,
    var night: Double
)
