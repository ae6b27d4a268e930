/*
 * Holds a list of SlimData items together with the next_id, response_total and total_faces counts;
 * every field must be supplied.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.models

data class OnlineWatchModelResponse(
    var data: List<SlimData>,
    var next_id: Int,
    var response_total: Int,
    var total_faces: Int
)
