// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

import java.util.List;

/** The coming days' weather; built by the app's weather code and handed to the watch as it is. */
public class CRPFutureWeatherInfo {
    private final List<FutureBean> future;

    public CRPFutureWeatherInfo(List<FutureBean> future) {
        this.future = future;
    }

    /** One day: weather code and the day's lowest and highest temperature. */
    public static class FutureBean {
        private final int weatherId;
        private final int lowTemperature;
        private final int highTemperature;

        public FutureBean(int weatherId, int lowTemperature, int highTemperature) {
            this.weatherId = weatherId;
            this.lowTemperature = lowTemperature;
            this.highTemperature = highTemperature;
        }
    }
}
