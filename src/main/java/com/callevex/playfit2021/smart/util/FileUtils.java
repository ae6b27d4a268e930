package com.callevex.playfit2021.smart.util;

import com.callevex.playfit2021.smart.SmartApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import timber.log.Timber;

public class FileUtils {

    /**
     * Appends text to dir/fileName under the app's external files folder (no storage permission
     * needed). Failures are only logged.
     */
    public static void writeToFile(String dir, String fileName, String text) {
        File folder = new File(SmartApplication.getContext().getExternalFilesDir(null), dir);
        if (!folder.exists() && !folder.mkdirs()) {
            Timber.d("Cannot create %s", folder);
            return;
        }
        try (FileWriter writer = new FileWriter(new File(folder, fileName), true)) {
            writer.write(text);
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * The extension of a file path without the dot, for example "jpg" for /a/b/photo.jpg; empty
     * when there is none.
     */
    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }
}
