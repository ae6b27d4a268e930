/*
 * Declares the HTTP endpoints the app calls through Retrofit, which needs a Retrofit instance with
 * a base URL to become a working client. Methods that return Call run only when the caller
 * executes or enqueues them, while those that return Single run when subscribed through an RxJava
 * call adapter. Request bodies are raw OkHttp bodies, Gson JsonObjects or model classes converted
 * to JSON, and replies come back as raw ResponseBody, JsonObject or typed models. Some methods
 * take headers per call or a full URL in place of a fixed path.
 */
package com.callevex.playfit2021.smart.data.remote;

import com.google.gson.JsonObject;
import com.callevex.playfit2021.smart.dataupload.previousdataupload.SleepDataRequestDto;
import com.callevex.playfit2021.smart.dataupload.previousdataupload.StepDataRequestDto;
import com.callevex.playfit2021.smart.model.CommonResponseModel;
import com.callevex.playfit2021.smart.model.GPSDataRequest;
import com.callevex.playfit2021.smart.model.HeartData;
import com.callevex.playfit2021.smart.model.SleepDataRequest;
import com.callevex.playfit2021.smart.model.SportDataRequest;
import com.callevex.playfit2021.smart.model.WeightResponse;
import com.callevex.playfit2021.smart.ui.landing.details.model.ActivityDetailsResponse;
import com.callevex.playfit2021.smart.ui.landing.details.model.HeartDetailsResponse;
import com.callevex.playfit2021.smart.ui.landing.details.model.SleepDetailsResponse;
import com.callevex.playfit2021.smart.ui.landing.leaderboard.model.LeaderboardResponse;
import com.callevex.playfit2021.smart.ui.login.model.LoginResponse;
import com.callevex.playfit2021.smart.ui.profile.model.UserProfileResponse;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NetworkManagerService {

    /**
     * The api/v5 upload endpoints take a prebuilt RequestBody, so the caller chooses the content
     * type and encoding.
     */
    @POST("api/v5/activity")
    Call<ResponseBody> sendActivityDBRetro(@Body RequestBody body);

    @POST("api/v5/heartrate")
    Call<ResponseBody> sendHeartDBRetro(@Body RequestBody body);

    @POST("api/v5/sleep")
    Call<ResponseBody> sendSleepDBRetro(@Body RequestBody body);


    /**
     * Values go out as q, units and APPID query parameters, and a null argument drops that
     * parameter from the URL.
     */
    @GET("weather?")
    Call<ResponseBody> getWeatherData(@Query("q") String q,
                                      @Query("units") String units,
                                      @Query("APPID") String APPID);



    /**
     * Uses the same query style as getWeatherData, but keyed by latitude and longitude.
     */
    @GET("onecall?")
    Call<ResponseBody> getSevenDayWeatherData(@Query("lat") Double lat,
                                              @Query("lon") Double lon,
                                              @Query("exclude") String exclude,
                                              @Query("units") String units,
                                              @Query("APPID") String APPID);

    @GET()
    Call<ResponseBody> downloadFileByUrl(@Url String fileURL);

    /**
     * Sends device_name and device_mac as a form-encoded body, with the second argument filling
     * device_mac. The JSON overload of addDevice further down posts to a different path.
     */
    @FormUrlEncoded
    @POST("api/v5/add-device")
    Call<ResponseBody> addDevice(@Field("device_name") String deviceName, @Field("device_mac") String model);

    @GET("api/v5/graph?")
    Call<ResponseBody> getWeeklyData(@Query("days") String weekNumber);

    /**
     * next_id is a primitive int, so it is always sent and cannot be left out.
     */
    @GET("api/v5/dial-center")
    Call<ResponseBody> getDials(@Query("limit") String limit, @Query("type") String type,
                                @Query("device") String device_model, @Query("next_id") int next_id);

    /**
     * Hits the same endpoint as getDials but sends no type parameter.
     */
    @GET("api/v5/dial-center")
    Call<ResponseBody> getDialsCoolWear(@Query("limit") String limit,
                                @Query("device") String device_model, @Query("next_id") int next_id);

    /**
     * Sends many step records in one body to the -multi path.
     */
    @POST("api/v5/activity-multi")
    Call<ResponseBody> syncOldStepData(@Body StepDataRequestDto requestDtoList);


    @POST("api/v5/sleep-multi")
    Call<ResponseBody> syncOldSleepData(@Body SleepDataRequestDto requestDtoList);



    /**
     * From here on, the API/v1 and API/v2 endpoints return RxJava Singles that emit the parsed
     * JSON, or fail with an HTTP or IO error.
     */
    @POST("API/v1/firmware/check-update")
    Single<JsonObject> checkforVersionUpdate(@Body JsonObject jsonObject);

    @POST("API/v1/firmware/progress")
    Single<JsonObject> updateFirmwareStatus(@Body JsonObject jsonObject);

    /**
     * Headers are taken from the map at call time and added to this request only.
     */
    @GET("API/v1/raw_data_route/fetch-sync-update ")
    Single<JsonObject> getLastSyncDate(@HeaderMap Map<String, String> headers);

    @POST("API/v1/raw_data_route/add-activity")
    Single<JsonObject> sendActivityDB(@Body JsonObject value);

    @POST("API/v1/data/add-weight")
    Single<JsonObject> addWeight(@Body JsonObject value);

    @POST("API/v1/data/delete-weight")
    Single<JsonObject> deleteWeight(@Body JsonObject value);

    @POST("API/v1/data/get-weight")
    Single<WeightResponse> getWeight();

    @POST("API/v1/leaderboard/stat")
    Single<JsonObject> sendLeaderBoardStat(@Body JsonObject value);

    @POST("API/v1/raw_data_route/add-gps")
    Single<JsonObject> sendGPSDB(@HeaderMap HashMap<String, String> headers, @Body GPSDataRequest gpsData);

    @POST("API/v1/raw_data_route/add-heart-rate")
    Single<JsonObject> sendHeartRateDB(@Body HeartData heartRateData);

    @POST("API/v1/raw_data_route/add-sleep")
    Single<JsonObject> sendSleepDB(@Body SleepDataRequest sleepDataRequest);

    @POST("API/v1/raw_data_route/add-sport")
    Single<JsonObject> sendSportDB(@Body SportDataRequest sportDataRequest);

    @POST("API/v1/user/signup")
    Single<JsonObject> doSignUp(@Body JsonObject value);

    /**
     * All three login methods parse the reply into LoginResponse, so a change to that shape
     * affects email, Google and Facebook sign-in together.
     */
    @POST("API/v1/user/login/")
    Single<LoginResponse> doLogin(@Body JsonObject value);

    @POST("API/v1/user/google")
    Single<LoginResponse> doGoogleLogin(@Body JsonObject value);

    @POST("API/v1/user/facebook")
    Single<LoginResponse> doFacebookLogin(@Body JsonObject value);

    /**
     * Two variants share this path: this one adds per-call headers and returns a Single, while
     * updateTokenNew adds none and returns a Call.
     */
    @GET("API/v1/user/update-token")
    Single<JsonObject> updateToken(@HeaderMap HashMap<String, String> headers);

    @GET("API/v1/user/update-token")
    Call<CommonResponseModel> updateTokenNew();


    @GET("API/v1/user/profile")
    Single<UserProfileResponse> getUserProfile();

    @PUT("API/v1/user/profile")
    Single<JsonObject> updateProfile(@Body JsonObject value);

    @GET("API/v1/leaderboard/new")
    Single<LeaderboardResponse> getLeaderboard();

    @POST
    Single<JsonObject> uploadActivityData(@HeaderMap HashMap<String, String> headers, @Url String url, @Body JsonObject value);

    @POST
    Single<JsonObject> uploadSleepData(@HeaderMap HashMap<String, String> headers, @Url String url, @Body SleepDataRequest value);

    @POST
    Single<JsonObject> uploadLocationData(@HeaderMap HashMap<String, String> headers, @Url String url, @Body JsonObject value);

    @POST
    Single<JsonObject> uploadHeartData(@HeaderMap HashMap<String, String> headers, @Url String url, @Body HeartData value);

    @POST
    Single<JsonObject> uploadSportData(@HeaderMap HashMap<String, String> headers, @Url String url, @Body SportDataRequest value);

    @POST("API/v1/user/add-device")
    Call<ResponseBody> addDevice(@Body RequestBody body);

    @GET("API/v1/user/signed-url")
    Single<JsonObject> getImageUploadUrl(@HeaderMap Map<String, String> headers);

    @POST("API/v1/user/forgot-password")
    Single<JsonObject> requestOtp(@Body JsonObject value);

    @POST("API/v1/user/verify-forgot")
    Single<JsonObject> veriftyOtp(@Body JsonObject value);

    @PUT("API/v1/user/change-password")
    Single<JsonObject> resetPassword(@Body JsonObject value);

    /**
     * Response<Void> exposes the status and headers without parsing a body, and a non-success
     * status arrives as a normal emission, not as an error.
     */
    @PUT
    Single<Response<Void>>  uploadS3Image(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody file);


    /**
     * A leading slash resolves the path from the host root and discards any path part of the base
     * URL. The two dates fill the {startDate} and {endDate} segments.
     */
    @GET("/API/v2/data/activity/{startDate}/{endDate}/new")
    Single<ActivityDetailsResponse> getActivityDetails(@Path("startDate") String startDate, @Path("endDate") String endDate);

    @GET(" /API/v2/data/heart-rate/{startDate}/{endDate}")
    Single<HeartDetailsResponse> getHeartDetails(@Path("startDate") String startDate, @Path("endDate") String endDate);

    @GET("/API/v2/data/sleep/{startDate}/{endDate}")
    Single<SleepDetailsResponse> getSleepDetails(@Path("startDate") String startDate, @Path("endDate") String endDate);

    /**
     * Needs headers supplied by the caller, unlike uploadGPSDBV2 just below.
     */
    @GET("API/v2/sync/start-date")
    Single<JsonObject> getLastSyncDataV2(@HeaderMap HashMap<String, String> headers);

    @POST("API/v2/raw_data_route/add-gps")
    Single<JsonObject> uploadGPSDBV2(@Body GPSDataRequest gpsData);

}
