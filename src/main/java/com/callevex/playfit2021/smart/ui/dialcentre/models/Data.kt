/*
 * Mutable record of one downloadable item, holding its name, type, device, file size, and download
 * and thumbnail URLs; only id has a default, 0.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.models

data class Data(
    var device: String,
    var file_size: Long,
    var download_url: String,
    var id: Int = 0,
    var name: String,
    var thumbnail_url: String,
    var type: String
)
