/*
 * Wraps the injected NetworkManagerService so callers get reactive results for sign-up, login,
 * profile, sync, leaderboard, weight, OTP and firmware requests. Almost every method forwards its
 * arguments unchanged to the matching service method, converts the result with toObservable(), and
 * keeps only the first emission with firstOrError(), so callers receive exactly one value or an
 * error. The upload-style sync methods turn that Single back into an Observable. The five V2
 * upload methods pass a fixed endpoint address to the service rather than taking one from the
 * caller. The only state is the service reference set at construction.
 */
package com.callevex.playfit2021.smart.data;

import com.google.gson.JsonObject;
import com.callevex.playfit2021.smart.data.remote.NetworkManagerService;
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
import com.callevex.playfit2021.smart.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Dagger's singleton scope lets the component hand out one shared instance, and so one shared
 * service reference, to everything injected with it.
 */
@Singleton
public class DataManager{

    /**
     * Set once in the constructor and never reassigned in this class; every request method goes
     * through it.
     */
    private NetworkManagerService networkManagerService;


    @Inject
    public DataManager(@Named("normal") NetworkManagerService networkManagerService) {
        this.networkManagerService = networkManagerService;

    }

    public Single<JsonObject> doSignUp(JsonObject object) {
        // firstOrError() emits the first item and stops; if the source completes without any item,
        // the Single fails with NoSuchElementException instead of completing empty.
        return networkManagerService.doSignUp(object).toObservable().firstOrError();

    }
    public Single<LoginResponse> doLogin(JsonObject object) {
        return networkManagerService.doLogin(object).toObservable().firstOrError();

    }

    public Single<JsonObject> getUploadImageUrl(Map<String, String> map) {
        return networkManagerService.getImageUploadUrl(map).toObservable().firstOrError();
    }

    /**
     * The destination url, the map and the body are passed through untouched, and nothing here
     * checks or builds them. Response<Void> gives callers the HTTP status without a parsed body.
     */
    public Single<Response<Void>> uploads3Image(String url, Map<String, String> map, RequestBody requestBody)
    {
        return networkManagerService.uploadS3Image(url, map, requestBody).toObservable().firstOrError();
    }

    public Single<UserProfileResponse> getProfile() {
        return networkManagerService.getUserProfile().toObservable().firstOrError();
    }
    public Single<JsonObject> updateProfile(JsonObject jsonObject) {
        return networkManagerService.updateProfile(jsonObject).toObservable().firstOrError();
    }
    public Single<LoginResponse> doGoogleLogin(JsonObject jsonObject) {
        return networkManagerService.doGoogleLogin(jsonObject).toObservable().firstOrError();
    }
    public Single<LoginResponse> doFaceBookLogin(JsonObject jsonObject) {
        return networkManagerService.doFacebookLogin(jsonObject).toObservable().firstOrError();
    }

    public Single<JsonObject> getLastSyncDate(HashMap<String, String> map) {
        return networkManagerService.getLastSyncDate(map).toObservable().firstOrError();

    }
    public Single<JsonObject> resetPassword(JsonObject jsonObject) {
        return networkManagerService.resetPassword(jsonObject).toObservable().firstOrError();
    }
    public Single<LeaderboardResponse> getLeaderboard() {
        return networkManagerService.getLeaderboard().toObservable().firstOrError();
    }
    /**
     * s1 and s2 are forwarded in the same order to the service; this class gives them no meaning
     * of its own.
     */
    public Single<ActivityDetailsResponse> getActivityDetails(String s1, String s2) {
        return networkManagerService.getActivityDetails(s1,s2).toObservable().firstOrError();
    }
    public Single<SleepDetailsResponse> getSleepDetails(String s1,String s2) {
        return networkManagerService.getSleepDetails(s1,s2).toObservable().firstOrError();
    }
    public Single<HeartDetailsResponse> getHeartDetails(String s1,String s2) {
        return networkManagerService.getHeartDetails(s1,s2).toObservable().firstOrError();
    }
    public Single<JsonObject> sendLeaderBoardStat(JsonObject jsonObject) {
        return networkManagerService.sendLeaderBoardStat(jsonObject).toObservable().firstOrError();
    }
    public Single<JsonObject> sendActivityDB(JsonObject jsonObject) {
        // The request JSON is passed to FileUtils.writeToFile as soon as this method runs, before
        // anyone subscribes. That call therefore happens even if the returned Single is never
        // subscribed.
        FileUtils.writeToFile("PlayFit","Server"," \n API/v1/raw_data_route/add-gps ====> \n "+jsonObject.toString());

        return networkManagerService.sendActivityDB(jsonObject).toObservable().firstOrError();
    }
    public Observable<JsonObject> sendHeartRateDB(HeartData heartData) {
        // Going through Single and back to Observable caps the stream at one item. A source with
        // several emissions yields only the first, and an empty source becomes an error.
        return networkManagerService.sendHeartRateDB(heartData).toObservable().firstOrError().toObservable();
    }
    public Observable<JsonObject> sendGPSDB(HashMap<String, String> hashMap, GPSDataRequest gpsDataRequest) {
        return networkManagerService.sendGPSDB(hashMap,gpsDataRequest).toObservable().firstOrError().toObservable();
    }
    public Observable<JsonObject> sendSleepDB(SleepDataRequest sleepDataRequest) {
        return networkManagerService.sendSleepDB(sleepDataRequest).toObservable().firstOrError().toObservable();
    }
    public Observable<JsonObject> sendSportDB(SportDataRequest sportDataRequest) {
        return networkManagerService.sendSportDB(sportDataRequest).toObservable().firstOrError().toObservable();
    }
    public Single<JsonObject> requestOtp(JsonObject jsonObject) {
        return networkManagerService.requestOtp(jsonObject).toObservable().firstOrError();

    }
    public Single<JsonObject> verifyOtp(JsonObject jsonObject) {
        return networkManagerService.veriftyOtp(jsonObject).toObservable().firstOrError();

    }
    public Single<JsonObject> checkForVersionUpdate(JsonObject jsonObject) {
        return networkManagerService.checkforVersionUpdate(jsonObject).toObservable().firstOrError();

    }
    public Call<ResponseBody> downloadFirmware(String url) {
        // Returns the raw Retrofit Call without Rx wrapping. Nothing is sent until the caller
        // executes or enqueues it, and a Call can be run only once.
        return networkManagerService.downloadFileByUrl(url);
    }
    public Single<JsonObject> updateToken(HashMap<String, String> map) {
        return networkManagerService.updateToken(map).toObservable().firstOrError();
    }
    public Single<JsonObject> getLastSyncDateV2(HashMap<String, String> map) {
        return networkManagerService.getLastSyncDataV2(map).toObservable().firstOrError();
    }
    public Observable<JsonObject> uploadSportDbV2(HashMap<String, String> map, SportDataRequest sportDataRequest) {

        // The endpoint address is fixed here rather than passed in, so changing the sync host
        // means editing each of the five V2 upload methods.
        return  networkManagerService.uploadSportData( map,"https://sync.fitdata.example/API/v1/sync/sport",
                sportDataRequest
        ).toObservable().firstOrError().toObservable();
    }
    public Observable<JsonObject> uploadHeartRateDataV2(HashMap<String, String> map, HeartData heartData) {

        return  networkManagerService.uploadHeartData(map,"https://sync.fitdata.example/API/v1/sync/heart-rate",
                heartData
        ).toObservable().firstOrError().toObservable();
    }
    public Observable<JsonObject> uploadSleepDataV2(HashMap<String, String> map, SleepDataRequest sleepDataRequest) {

        return  networkManagerService.uploadSleepData(map,"https://sync.fitdata.example/API/v1/sync/sleep",
                sleepDataRequest
        ).toObservable().firstOrError().toObservable();
    }

    public Observable<JsonObject> uploadActivityDataV2(HashMap<String, String> map, JsonObject activityDataRequest) {
        // As in sendActivityDB, the write call runs when the method is invoked, not when the
        // result is subscribed.
        FileUtils.writeToFile( "PlayFit","Server","\n Request https://sync.fitdata.example/API/v1/sync/activity ====>  \n " +activityDataRequest.toString());

        return  networkManagerService.uploadActivityData(map,"https://sync.fitdata.example/API/v1/sync/activity",
                activityDataRequest
        ).toObservable().firstOrError().toObservable();
    }

    public Observable<JsonObject> uploadLocationDataV2(HashMap<String, String> map, JsonObject locationData) {

        return  networkManagerService.uploadLocationData(map,"https://sync.fitdata.example/API/v1/sync/gps",
                locationData
        ).toObservable().firstOrError().toObservable();
    }
    public Observable<JsonObject> sendGPSDBV2(GPSDataRequest gpsDataRequest) {
        // Unlike the other V2 uploads, no map or address is passed here; the service method alone
        // decides the target.
        return networkManagerService.uploadGPSDBV2(gpsDataRequest).toObservable().firstOrError().toObservable();
    }

    public Single<JsonObject> addWeight(JsonObject jsonObject) {
        return networkManagerService.addWeight(jsonObject).toObservable().firstOrError();

    }

    public Single<WeightResponse> getWeight() {
        return networkManagerService.getWeight().toObservable().firstOrError();

    }
    public Single<JsonObject> deleteWeight(JsonObject jsonObject) {
        return networkManagerService.deleteWeight(jsonObject).toObservable().firstOrError();
    }
    public Single<JsonObject> updateFirmwareStatus(JsonObject jsonObject) {
        return networkManagerService.updateFirmwareStatus(jsonObject).toObservable().firstOrError();
    }
}
