/*
 * Carries the same fields as Data, except that id is a String with a default value rather than an
 * Int defaulting to 0.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.models

data class SlimData(
    var device: String,
    var file_size: Long,
    var download_url: String,
    var id: String = "",
    var name: String,
    var thumbnail_url: String,
    var type: String
)
