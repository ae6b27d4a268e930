/*
 * Declares the activity-scoped Dagger graph: ConfigPersistentComponent creates one instance from
 * an ActivityModule, and each screen is passed to its matching inject method so Dagger fills that
 * screen's @Inject fields from this module and the parent graphs. Bindings scoped @PerActivity are
 * created once per component instance and shared by every activity injected through that instance.
 * The two provision methods hand out single objects to any code holding the component, with no
 * injection target needed.
 */
package com.callevex.playfit2021.smart.injection.component;

import androidx.work.WorkManager;

import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.client.ManagerRabbitMQ;
import com.callevex.playfit2021.smart.injection.PerActivity;
import com.callevex.playfit2021.smart.injection.module.ActivityModule;
import com.callevex.playfit2021.smart.ui.camera.CameraActivity;
import com.callevex.playfit2021.smart.ui.connection.ConnectionActivity;
import com.callevex.playfit2021.smart.ui.dfu.CheckVersionUpdateActivity;
import com.callevex.playfit2021.smart.ui.dfu.upgrade.UpgradeActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.DialActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.CoolwearOnlineDialActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.glorifit.CustomDialDialActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.glorifit.OnlineDialActivity;
import com.callevex.playfit2021.smart.ui.forgotpassword.RequestOtpActivity;
import com.callevex.playfit2021.smart.ui.forgotpassword.VerifyOtpActivity;
import com.callevex.playfit2021.smart.ui.leaderboard.LeaderboardActivity;
import com.callevex.playfit2021.smart.ui.loggeractivity.LoggerActivity;
import com.callevex.playfit2021.smart.ui.login.LoginActivity;
import com.callevex.playfit2021.smart.ui.menstrual.MenstrualActivity;
import com.callevex.playfit2021.smart.ui.mywatches.MyWatchesActivity;
import com.callevex.playfit2021.smart.ui.nongpsactivity.ActivityNonGps;
import com.callevex.playfit2021.smart.ui.nongpsactivity.NonGpsDetailActivity;
import com.callevex.playfit2021.smart.ui.profile.ProfileActivity;
import com.callevex.playfit2021.smart.ui.profile.editprofile.EditProfile;
import com.callevex.playfit2021.smart.ui.resetpassword.ResetPasswordActivity;
import com.callevex.playfit2021.smart.ui.runningactivity.ActivityActiveGps;
import com.callevex.playfit2021.smart.ui.runningactivity.GpsActivity;
import com.callevex.playfit2021.smart.ui.runningactivity.GpsDetailActivity;
import com.callevex.playfit2021.smart.ui.runningactivity.GpsTargetSettingActivity;
import com.callevex.playfit2021.smart.ui.setting.HeartRateDetectionActivity;
import com.callevex.playfit2021.smart.ui.setting.HeartRateZoneActivity;
import com.callevex.playfit2021.smart.ui.setting.MusicControlActivity;
import com.callevex.playfit2021.smart.ui.setting.QuickModeActivity;
import com.callevex.playfit2021.smart.ui.setting.SettingActivity;
import com.callevex.playfit2021.smart.ui.setting.StepLengthActivity;
import com.callevex.playfit2021.smart.ui.setting.alarm.AlarmSettingActivity;
import com.callevex.playfit2021.smart.ui.setting.alarm.CreateAlarmActivity;
import com.callevex.playfit2021.smart.ui.setting.brightness.BrightnessActivity;
import com.callevex.playfit2021.smart.ui.setting.callalert.CallAlertActivity;
import com.callevex.playfit2021.smart.ui.setting.contacts.FavContactsActivity;
import com.callevex.playfit2021.smart.ui.setting.contacts.SelectsContactsActivity;
import com.callevex.playfit2021.smart.ui.setting.defaultsportsmode.DefaultSportsModeActivity;
import com.callevex.playfit2021.smart.ui.setting.dndsetting.DndSettingActivity;
import com.callevex.playfit2021.smart.ui.setting.inactivealert.InactiveAlertActivity;
import com.callevex.playfit2021.smart.ui.setting.spo2.Spo2GloryFitActivity;
import com.callevex.playfit2021.smart.ui.setting.spo2.Spo2GloryFitTimeIntervalActivity;
import com.callevex.playfit2021.smart.ui.setting.timeformat.TimeFormatActivity;
import com.callevex.playfit2021.smart.ui.setting.watchalert.WatchAlertActivity;
import com.callevex.playfit2021.smart.ui.signup.SignUpActivity;
import com.callevex.playfit2021.smart.ui.targetsetting.TargetSetting;
import com.callevex.playfit2021.smart.ui.thirdpartyapps.ThirdPartyApps;
import com.callevex.playfit2021.smart.weightrecord.WeightRecordActivity;

import dagger.Subcomponent;

/**
 * This component inject dependencies to all Activities across the application
 */
@PerActivity
@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(CameraActivity activity);

    void inject(ConnectionActivity activity);

    void inject(CheckVersionUpdateActivity activity);

    void inject(DialActivity activity);

    void inject(MyWatchesActivity activity);

    void inject(GpsActivity activity);

    void inject(ActivityNonGps activity);

    void inject(LeaderboardActivity activity);

    void inject(LoginActivity activity);

    /**
     * Injected fields stay null until this call runs, so the activity must be injected before it
     * reads any of them.
     */
    void inject(MainActivity activity);

    void inject(ProfileActivity activity);

    void inject(EditProfile activity);

    void inject(ResetPasswordActivity activity);

    void inject(ActivityActiveGps activity);

    void inject(NonGpsDetailActivity activity);

    void inject(GpsDetailActivity activity);

    void inject(GpsTargetSettingActivity activity);

    void inject(LoggerActivity activity);

    /**
     * The settings screens from here on follow the same per-type rule; these methods return
     * nothing, because injection works by writing into the instance passed in.
     */
    void inject(WatchAlertActivity activity);

    void inject(TimeFormatActivity activity);

    void inject(Spo2GloryFitActivity activity);

    void inject(Spo2GloryFitTimeIntervalActivity activity);

    void inject(InactiveAlertActivity activity);

    void inject(HeartRateDetectionActivity activity);

    void inject(QuickModeActivity activity);

    void inject(AlarmSettingActivity activity);

    void inject(FavContactsActivity activity);

    void inject(BrightnessActivity activity);

    void inject(DndSettingActivity activity);

    void inject(CallAlertActivity activity);

    void inject(DefaultSportsModeActivity activity);

    void inject(MusicControlActivity activity);

    void inject(ThirdPartyApps activity);

    void inject(StepLengthActivity activity);

    void inject(HeartRateZoneActivity activity);

    void inject(MenstrualActivity activity);

    void inject(SelectsContactsActivity activity);

    /**
     * Overloads can appear in any order in the interface; Dagger picks the method from the
     * argument's declared type, not from its position here.
     */
    void inject(CreateAlarmActivity activity);

    void inject(SettingActivity activity);

    void inject(WeightRecordActivity activity);

    void inject(SignUpActivity activity);

    void inject(TargetSetting activity);

    void inject(OnlineDialActivity activity);

    void inject(CoolwearOnlineDialActivity activity);

    void inject(CustomDialDialActivity activity);

    /**
     * A new screen needs its own overload here; without one, passing it to inject does not compile
     * unless it extends a listed type, and then only that parent's fields are set.
     */
    void inject(UpgradeActivity activity);

    /**
     * Provision method rather than injection: it returns the ManagerRabbitMQ binding from this
     * graph directly, and how long that object lives depends on how its binding is scoped where it
     * is provided.
     */
    ManagerRabbitMQ rabbitMq();

    /**
     * VerifyOtpActivity and RequestOtpActivity follow the same per-type rule as the other screens.
     */
    void inject(VerifyOtpActivity activity);

    void inject(RequestOtpActivity requestOtpActivity);

    /**
     * Returns the WorkManager binding the graph provides, so holders of the component can schedule
     * work without declaring an injected field.
     */
    WorkManager workManger();
}
