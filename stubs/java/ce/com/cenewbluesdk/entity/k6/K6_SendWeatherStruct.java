// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

import java.util.ArrayList;

/** The coming days' weather for the watch; the items are built by the app's weather code. */
public class K6_SendWeatherStruct {
    private final int timeSeconds;
    private final ArrayList<K6WeatherInfoItem> items;

    public K6_SendWeatherStruct(int timeSeconds, ArrayList<K6WeatherInfoItem> items) {
        this.timeSeconds = timeSeconds;
        this.items = items;
    }

    /** One day: weather code and the day's lowest and highest temperature. */
    public static class K6WeatherInfoItem {
        private final int weatherType;
        private final int minTemperature;
        private final int maxTemperature;

        public K6WeatherInfoItem(int weatherType, int minTemperature, int maxTemperature) {
            this.weatherType = weatherType;
            this.minTemperature = minTemperature;
            this.maxTemperature = maxTemperature;
        }
    }
}
