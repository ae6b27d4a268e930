package com.callevex.playfit2021.smart.weather;

import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;

import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.data.remote.NetworkManagerService;
import com.callevex.playfit2021.smart.data.remote.ServerUrl;
import com.callevex.playfit2021.smart.weather.models.weather7day.Current;
import com.callevex.playfit2021.smart.weather.models.weather7day.Daily;
import com.callevex.playfit2021.smart.weather.models.weather7day.Weather7DayModel;
import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.google.gson.Gson;
import com.yc.pedometer.info.SevenDayWeatherInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

/**
 * Fetches the week's forecast for a place from the weather service and turns it into the form
 * the selected watch family takes.
 */
public class RemoteFetch {

    private static final String WEATHER_BASE_URL = "https://api.openweathermap.org/data/2.5/";
    /**
     * The weather service's API key. None ships with this source, so the real service refuses
     * the call until one is set here.
     */
    private static final String OPEN_WEATHER_MAP_API_KEY = "";

    /**
     * Weather codes sent to the watches, from the forecast's icon.
     */
    private static final int WEATHER_SUNNY = 0;
    private static final int WEATHER_CLOUDY = 1;
    private static final int WEATHER_OVERCAST = 2;
    private static final int WEATHER_RAINY = 3;
    private static final int WEATHER_SNOWY = 4;
    private static final int WEATHER_FOGGY = 5;

    public interface Get7WeatherData {
        void weather(CRPFutureWeatherInfo crpFutureWeatherInfo, SevenDayWeatherInfo sevenDayWeatherInfo,
                     ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> futureWeatherInfo, Current current);
    }

    /**
     * Asks for the forecast at lat/lon in metric units. On an answer the callback gets today's
     * weather and the coming days for the watch family saved in SELECTED_WATCH_SDK (the other two
     * are null); on a failure it is not called.
     */
    public static void getSevenDayWeather(SharePrefClass sharePrefClass, Get7WeatherData get7WeatherData, Double lat, Double lon) {
        new Retrofit.Builder()
                .baseUrl(ServerUrl.resolve(WEATHER_BASE_URL))
                .build()
                .create(NetworkManagerService.class)
                .getSevenDayWeatherData(lat, lon, "minutely,hourly,alerts", "metric", OPEN_WEATHER_MAP_API_KEY)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.body() == null) {
                            Timber.d("Weather not available: %d", response.code());
                            return;
                        }
                        Weather7DayModel model;
                        try {
                            model = new Gson().fromJson(response.body().string(), Weather7DayModel.class);
                        } catch (IOException e) {
                            Timber.e(e);
                            return;
                        }
                        int sdk = sharePrefClass.getInt(SharePrefClass.Key.SELECTED_WATCH_SDK, 0);
                        get7WeatherData.weather(
                                sdk == 1 ? dafitForecast(model) : null,
                                sdk == 0 ? gloryFitForecast(model) : null,
                                sdk == 2 ? coolWearForecast(model) : null,
                                model.getCurrent());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Timber.d("Weather request failed: %s", t.getMessage());
                    }
                });
    }

    private static CRPFutureWeatherInfo dafitForecast(Weather7DayModel model) {
        List<CRPFutureWeatherInfo.FutureBean> days = new ArrayList<>();
        for (Daily daily : model.getDaily()) {
            days.add(new CRPFutureWeatherInfo.FutureBean(
                    getDafitWeatherCode(daily.getWeather().get(0).getIcon(), model.getCurrent()),
                    doubleToInt(daily.getTemp().getMin()), doubleToInt(daily.getTemp().getMax())));
        }
        return new CRPFutureWeatherInfo(days);
    }

    private static SevenDayWeatherInfo gloryFitForecast(Weather7DayModel model) {
        List<SevenDayWeatherInfo.DayWeather> days = new ArrayList<>();
        for (Daily daily : model.getDaily()) {
            days.add(new SevenDayWeatherInfo.DayWeather(getDafitWeatherCode(daily.getWeather().get(0).getIcon(), model.getCurrent()),
                    doubleToInt(daily.getTemp().getMin()), doubleToInt(daily.getTemp().getMax())));
        }
        return new SevenDayWeatherInfo(doubleToInt(model.getCurrent().getTemp()), days);
    }

    private static ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> coolWearForecast(Weather7DayModel model) {
        ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> days = new ArrayList<>();
        for (Daily daily : model.getDaily()) {
            days.add(new K6_SendWeatherStruct.K6WeatherInfoItem(getDafitWeatherCode(daily.getWeather().get(0).getIcon(), model.getCurrent()),
                    doubleToInt(daily.getTemp().getMin()), doubleToInt(daily.getTemp().getMax())));
        }
        return days;
    }

    /**
     * Rounds half up, for example 23.5 to 24 and -0.5 to 0.
     */
    public static int doubleToInt(double value) {
        return (int) Math.round(value);
    }

    /**
     * The watch weather code (the same for the three families) for a forecast icon such as "10d".
     * An icon the table does not know takes today's code, and cloudy when that is unknown too.
     */
    public static int getDafitWeatherCode(String icon, Current current) {
        int code = weatherCode(icon);
        if (code < 0 && current != null && !current.getWeather().isEmpty()) {
            code = weatherCode(current.getWeather().get(0).getIcon());
        }
        return code < 0 ? WEATHER_CLOUDY : code;
    }

    /**
     * By the icon's number: 01 clear, 02 few clouds, 03/04 clouds, 09/10/11 rain and storms,
     * 13 snow, 50 mist; -1 for anything else.
     */
    private static int weatherCode(String icon) {
        String group = icon == null || icon.length() < 2 ? "" : icon.substring(0, 2);
        switch (group) {
            case "01":
                return WEATHER_SUNNY;
            case "02":
                return WEATHER_CLOUDY;
            case "03":
            case "04":
                return WEATHER_OVERCAST;
            case "09":
            case "10":
            case "11":
                return WEATHER_RAINY;
            case "13":
                return WEATHER_SNOWY;
            case "50":
                return WEATHER_FOGGY;
            default:
                return -1;
        }
    }
}
