/*
 * Data holder for wind fields: integer deg, plus gust and speed doubles.
 */
package com.callevex.playfit2021.smart.weather.models

data class Wind(
        var deg: Int,
        var gust: Double,
        var speed: Double
)
