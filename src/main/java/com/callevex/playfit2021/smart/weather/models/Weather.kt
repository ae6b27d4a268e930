/*
 * Data holder for one weather condition: numeric id, icon code and texts.
 */
package com.callevex.playfit2021.smart.weather.models

data class Weather(
        var description: String,
        var icon: String,
        var id: Int,
        var main: String
)
