// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

import java.util.List;

/** The week's weather, built by the app's weather code and handed to the watch as it is. */
public class SevenDayWeatherInfo {
    private final int currentTemperature;
    private final List<DayWeather> days;
    private String cityName;

    public SevenDayWeatherInfo(int currentTemperature, List<DayWeather> days) {
        this.currentTemperature = currentTemperature;
        this.days = days;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /** One day: weather code and the day's lowest and highest temperature. */
    public static class DayWeather {
        private final int weatherCode;
        private final int lowTemperature;
        private final int highTemperature;

        public DayWeather(int weatherCode, int lowTemperature, int highTemperature) {
            this.weatherCode = weatherCode;
            this.lowTemperature = lowTemperature;
            this.highTemperature = highTemperature;
        }
    }
}
