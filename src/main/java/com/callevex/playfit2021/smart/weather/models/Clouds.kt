/*
 * Data holder for cloud readings with one integer field, all.
 */
package com.callevex.playfit2021.smart.weather.models

data class Clouds(
    var all: Int
)
