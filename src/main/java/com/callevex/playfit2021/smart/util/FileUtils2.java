package com.callevex.playfit2021.smart.util;

import com.callevex.playfit2021.smart.SmartApplication;

import java.io.File;

public class FileUtils2 {

    /** The file in which the CoolWear SDK builds the custom watch face of the watch with this customer id. */
    public static String getCustomPath(String customId) {
        File folder = new File(SmartApplication.getContext().getFilesDir(), "custom_dial/" + customId);
        folder.mkdirs();
        return new File(folder, "custom_dial.bin").getPath();
    }
}
