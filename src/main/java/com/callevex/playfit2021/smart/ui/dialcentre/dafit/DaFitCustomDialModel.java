package com.callevex.playfit2021.smart.ui.dialcentre.dafit;

/** A custom watch-face template of a DaFit watch; type "2" is round. */
public class DaFitCustomDialModel {
    private String type;

    public String getType() {
        return type;
    }
}
