/*
 * Returns a folder under the first external media directory, creating it if needed, or the app's
 * internal files directory when that folder is unavailable.
 */
package com.callevex.playfit2021.smart.ui.dialcentre

import android.content.Context

import java.io.File

object KotlinUtil {
    fun getOutputDirectory(folderName: String, context: Context): File {
        val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
            File(it, folderName).apply { mkdirs() }
        }

        return if (mediaDir != null && mediaDir.exists())
            mediaDir else context.filesDir
    }
}
