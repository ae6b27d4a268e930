/*
 * Data holder for country, sunrise and sunset times, and two integer ids.
 */
package com.callevex.playfit2021.smart.weather.models

data class Sys(
        var country: String,
        var id: Int,
        var sunrise: Long,
        var sunset: Long,
        var type: Int
)
