// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

/** The week's weather, built by the app's weather code and handed to the watch as it is. */
public class SevenDayWeatherInfo {
    private String cityName;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
