package com.callevex.playfit2021.smart.util;

public class Constant {

    /**
     * The CoolWear watch's customer id, set when its device info arrives; it names the folder of
     * that watch's custom dials.
     */
    public static String customId = "";
}
