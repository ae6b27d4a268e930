/*
 * Wires dependencies into the app's activities and fragments through a two-level component graph.
 * A Builder takes the parent AppComponent, and build() refuses to finish until one is set. The
 * finished component hands out a fresh activity or fragment subcomponent on each request. Those
 * subcomponents read appComponent from the enclosing instance to fetch the api manager, and the
 * activity side also draws a WorkManager and a ManagerRabbitMQ from its stored ActivityModule. The
 * calls must go in this order: builder().appComponent(x).build(), then activityComponent(module)
 * or fragmentComponent(module), then inject(target).
 */
package com.callevex.playfit2021.smart.injection.component;

import androidx.work.WorkManager;

import com.callevex.playfit2021.smart.MainActivity;
import com.callevex.playfit2021.smart.MainActivity_MembersInjector;
import com.callevex.playfit2021.smart.client.ManagerRabbitMQ;
import com.callevex.playfit2021.smart.injection.module.ActivityModule;
import com.callevex.playfit2021.smart.injection.module.ActivityModule_ProvideRabbitMQFactory;
import com.callevex.playfit2021.smart.injection.module.ActivityModule_ProvideWorkManagerFactory;
import com.callevex.playfit2021.smart.injection.module.FragmentModule;
import com.callevex.playfit2021.smart.ui.camera.CameraActivity;
import com.callevex.playfit2021.smart.ui.connection.ConnectionActivity;
import com.callevex.playfit2021.smart.ui.connection.ConnectionActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.ScanDeviceFragment;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.UserPreferenceFragment;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.UserPreferenceFragment_MembersInjector;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.UserProfileFragment;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.UserProfileFragment_MembersInjector;
import com.callevex.playfit2021.smart.ui.dfu.CheckVersionUpdateActivity;
import com.callevex.playfit2021.smart.ui.dfu.CheckVersionUpdateActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.dfu.upgrade.UpgradeActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.DialActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.DialActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.CoolwearOnlineDialActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.coolwear.CoolwearOnlineDialActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.dialcentre.glorifit.CustomDialDialActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.glorifit.CustomDialDialActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.dialcentre.glorifit.OnlineDialActivity;
import com.callevex.playfit2021.smart.ui.dialcentre.glorifit.OnlineDialActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.forgotpassword.RequestOtpActivity;
import com.callevex.playfit2021.smart.ui.forgotpassword.RequestOtpActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.forgotpassword.VerifyOtpActivity;
import com.callevex.playfit2021.smart.ui.forgotpassword.VerifyOtpActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.landing.FragmentAccount;
import com.callevex.playfit2021.smart.ui.landing.FragmentAddActivity;
import com.callevex.playfit2021.smart.ui.landing.FragmentDetails;
import com.callevex.playfit2021.smart.ui.landing.FragmentDetails_MembersInjector;
import com.callevex.playfit2021.smart.ui.landing.FragmentHome;
import com.callevex.playfit2021.smart.ui.landing.FragmentHome_MembersInjector;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentActivityDetails;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentActivityDetails_MembersInjector;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentHeartDetails;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentHeartDetails_MembersInjector;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentSleepDetails;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentSleepDetails_MembersInjector;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentHeartRate;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentHomeActivity;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentHomeActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentMeal;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentSleep;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentSpo2;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentWater;
import com.callevex.playfit2021.smart.ui.landing.leaderboard.FragmentLeaderBoard;
import com.callevex.playfit2021.smart.ui.landing.leaderboard.FragmentLeaderBoard_MembersInjector;
import com.callevex.playfit2021.smart.ui.leaderboard.LeaderboardActivity;
import com.callevex.playfit2021.smart.ui.leaderboard.LeaderboardActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.loggeractivity.LoggerActivity;
import com.callevex.playfit2021.smart.ui.login.LoginActivity;
import com.callevex.playfit2021.smart.ui.login.LoginActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.menstrual.MenstrualActivity;
import com.callevex.playfit2021.smart.ui.mywatches.MyWatchesActivity;
import com.callevex.playfit2021.smart.ui.nongpsactivity.ActivityNonGps;
import com.callevex.playfit2021.smart.ui.nongpsactivity.NonGpsDetailActivity;
import com.callevex.playfit2021.smart.ui.profile.ProfileActivity;
import com.callevex.playfit2021.smart.ui.profile.ProfileActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.profile.editprofile.EditProfile;
import com.callevex.playfit2021.smart.ui.profile.editprofile.EditProfile_MembersInjector;
import com.callevex.playfit2021.smart.ui.resetpassword.ResetPasswordActivity;
import com.callevex.playfit2021.smart.ui.resetpassword.ResetPasswordActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.runningactivity.ActivityActiveGps;
import com.callevex.playfit2021.smart.ui.runningactivity.GpsActivity;
import com.callevex.playfit2021.smart.ui.runningactivity.GpsDetailActivity;
import com.callevex.playfit2021.smart.ui.runningactivity.GpsTargetSettingActivity;
import com.callevex.playfit2021.smart.ui.setting.HeartRateDetectionActivity;
import com.callevex.playfit2021.smart.ui.setting.HeartRateZoneActivity;
import com.callevex.playfit2021.smart.ui.setting.MusicControlActivity;
import com.callevex.playfit2021.smart.ui.setting.QuickModeActivity;
import com.callevex.playfit2021.smart.ui.setting.SettingActivity;
import com.callevex.playfit2021.smart.ui.setting.SettingActivity_MembersInjector;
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
import com.callevex.playfit2021.smart.ui.signup.SignUpActivity_MembersInjector;
import com.callevex.playfit2021.smart.ui.targetsetting.TargetSetting;
import com.callevex.playfit2021.smart.ui.thirdpartyapps.ThirdPartyApps;
import com.callevex.playfit2021.smart.weightrecord.WeightRecordActivity;
import com.callevex.playfit2021.smart.weightrecord.WeightRecordActivity_MembersInjector;

import dagger.internal.Preconditions;

/**
 * Both inner implementation classes are non-static, so every subcomponent stays tied to the one
 * DaggerConfigPersistentComponent that created it and shares its appComponent.
 */
public final class DaggerConfigPersistentComponent implements ConfigPersistentComponent {
  /**
   * Set once in the constructor and never reassigned. It is the only route to the api manager for
   * every activity and fragment injected below.
   */
  private final AppComponent appComponent;

  /**
   * Private, so instances come only from Builder.build(). By then the builder has already checked
   * that appComponent is non-null.
   */
  private DaggerConfigPersistentComponent(Builder builder) {
    this.appComponent = builder.appComponent;
  }

  /**
   * Each call returns a new, empty Builder, so separate builders never share a half-configured
   * state.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public ActivityComponent activityComponent(ActivityModule activityModule) {
    Preconditions.checkNotNull(activityModule);
    return new ActivityComponentImpl(activityModule);
  }

  @Override
  public FragmentComponent fragmentComponent(FragmentModule fragmentModule) {
    Preconditions.checkNotNull(fragmentModule);
    return new FragmentComponentImpl(fragmentModule);
  }

  /**
   * Gathers the single required input before construction. The private constructor forces callers
   * through DaggerConfigPersistentComponent.builder().
   */
  public static final class Builder {
    /**
     * Stays null until appComponent(...) is called. build() checks exactly this field.
     */
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A null argument fails here with a NullPointerException instead of later in build(). Calling
     * the method twice keeps only the last component passed. It returns this, so the call can be
     * chained into build().
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when appComponent was never set. For
     * example, builder().build() fails at this point rather than creating a component whose
     * injections would later dereference a null field.
     */
    public ConfigPersistentComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerConfigPersistentComponent(this);
    }
  }

  /**
   * Handles fragment injection. Every populated fragment gets exactly one member, the value of
   * appComponent.apiManager(). Fragments whose inject bodies are empty get no fields set.
   */
  private final class FragmentComponentImpl implements FragmentComponent {
    /**
     * The module argument is dropped. Only the null check in fragmentComponent ever touches it.
     */
    private FragmentComponentImpl(FragmentModule fragmentModule) {

    }

    @Override
    public void inject(ScanDeviceFragment targetDialFragment) {
    }

    @Override
    public void inject(UserProfileFragment profileFragment) {
      injectUserProfileFragment(profileFragment);
    }

    @Override
    public void inject(UserPreferenceFragment preferenceFragment) {
      injectUserPreferenceFragment(preferenceFragment);
    }

    @Override
    public void inject(FragmentAccount fragmentAccount) {
    }

    @Override
    public void inject(FragmentAddActivity fragmentAddActivity) {
    }

    @Override
    public void inject(FragmentHomeActivity fragmentHomeActivity) {
      injectFragmentHomeActivity(fragmentHomeActivity);
    }

    @Override
    public void inject(FragmentHome fragmentHome) {
      injectFragmentHome(fragmentHome);
    }

    @Override
    public void inject(FragmentHeartRate fragmentHeartRate) {
    }

    @Override
    public void inject(FragmentMeal fragmentMeal) {
    }

    @Override
    public void inject(FragmentSleep fragmentSleep) {
    }

    @Override
    public void inject(FragmentSpo2 fragmentSpo2) {
    }

    @Override
    public void inject(FragmentWater fragmentWater) {
    }

    @Override
    public void inject(FragmentDetails fragmentDetails) {
      injectFragmentDetails(fragmentDetails);
    }

    @Override
    public void inject(FragmentLeaderBoard fragmentLeaderBoard1) {
      injectFragmentLeaderBoard(fragmentLeaderBoard1);
    }

    @Override
    public void inject(FragmentActivityDetails activityDetails) {
      injectFragmentActivityDetails(activityDetails);
    }

    @Override
    public void inject(FragmentSleepDetails sleepDetails) {
      injectFragmentSleepDetails(sleepDetails);
    }

    @Override
    public void inject(FragmentHeartDetails heartDetails) {
      injectFragmentHeartDetails(heartDetails);
    }

    /**
     * Each helper follows the same three steps: ask appComponent for the api manager, pass it
     * through checkNotNullFromComponent so a null provision throws instead of being stored, and
     * hand it to the fragment's MembersInjector. The returned instance is the same object passed
     * in, and the public inject methods ignore it.
     */
    private UserProfileFragment injectUserProfileFragment(UserProfileFragment instance) {
      // The api manager is fetched afresh from appComponent on every injection. Whether two
      // fragments end up holding the same object depends on how AppComponent provides it, not on
      // this class.
      UserProfileFragment_MembersInjector.injectManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private UserPreferenceFragment injectUserPreferenceFragment(UserPreferenceFragment instance) {
      // The target member is named injectDataManager here rather than injectManager, but it
      // receives the same appComponent.apiManager() value.
      UserPreferenceFragment_MembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private FragmentHomeActivity injectFragmentHomeActivity(FragmentHomeActivity instance) {
      FragmentHomeActivity_MembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private FragmentHome injectFragmentHome(FragmentHome instance) {
      FragmentHome_MembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private FragmentDetails injectFragmentDetails(FragmentDetails instance) {
      FragmentDetails_MembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private FragmentLeaderBoard injectFragmentLeaderBoard(FragmentLeaderBoard instance) {
      FragmentLeaderBoard_MembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private FragmentActivityDetails injectFragmentActivityDetails(FragmentActivityDetails instance) {
      // The three details fragments all take the api manager through injectManager. The other
      // fragments above use injectDataManager, or injectManager for UserProfileFragment. The value
      // is the same either way.
      FragmentActivityDetails_MembersInjector.injectManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private FragmentSleepDetails injectFragmentSleepDetails(FragmentSleepDetails instance) {
      FragmentSleepDetails_MembersInjector.injectManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private FragmentHeartDetails injectFragmentHeartDetails(FragmentHeartDetails instance) {
      FragmentHeartDetails_MembersInjector.injectManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }
  }

  /**
   * Handles activity injection. Unlike the fragment side, it also exposes rabbitMq() and
   * workManger() directly, and some targets draw on the stored module as well as on appComponent.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Kept because rabbitMq(), workManger(), injectSignUpActivity and injectMainActivity all pass
     * this module to the factory provider methods whenever they run.
     */
    private final ActivityModule activityModule;

    private ActivityComponentImpl(ActivityModule activityModule) {
      this.activityModule = activityModule;
    }

    @Override
    public void inject(ConnectionActivity connectionActivity) {
      injectConnectionActivity(connectionActivity);
    }

    @Override
    public void inject(SignUpActivity signUpActivity) {
      injectSignUpActivity(signUpActivity);
    }

    @Override
    public void inject(DialActivity dialActivity) {
      injectDialActivity(dialActivity);
    }

    @Override
    public void inject(OnlineDialActivity onlineDialActivity) {
      injectOnlineDialActivity(onlineDialActivity);
    }

    @Override
    public void inject(CustomDialDialActivity customDialDialActivity) {
      injectCustomDialDialActivity(customDialDialActivity);
    }

    @Override
    public void inject(CameraActivity cameraActivity) {
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(ProfileActivity profileActivity) {
      injectProfileActivity(profileActivity);
    }

    @Override
    public void inject(EditProfile editProfile) {
      injectEditProfile(editProfile);
    }

    @Override
    public void inject(SettingActivity settingActivity) {
      injectSettingActivity(settingActivity);
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(ResetPasswordActivity resetPasswordActivity) {
      injectResetPasswordActivity(resetPasswordActivity);
    }

    @Override
    public void inject(LeaderboardActivity leaderboardActivity) {
      injectLeaderboardActivity(leaderboardActivity);
    }

    @Override
    public void inject(RequestOtpActivity request) {
      injectRequestOtpActivity(request);
    }

    @Override
    public void inject(VerifyOtpActivity verifyOtpActivity) {
      injectVerifyOtpActivity(verifyOtpActivity);
    }

    @Override
    public void inject(UpgradeActivity upgradeActivity) {
    }

    @Override
    public void inject(CheckVersionUpdateActivity checkVersionUpdateActivity) {
      injectCheckVersionUpdateActivity(checkVersionUpdateActivity);
    }

    @Override
    public void inject(LoggerActivity loggerActivity) {
    }

    @Override
    public ManagerRabbitMQ rabbitMq() {
      return ActivityModule_ProvideRabbitMQFactory.provideRabbitMQ(activityModule);
    }

    @Override
    public void inject(MenstrualActivity menstrualActivity) {
    }

    @Override
    public void inject(WeightRecordActivity weightRecordActivity) {
      injectWeightRecordActivity(weightRecordActivity);
    }

    @Override
    public WorkManager workManger() {
      return ActivityModule_ProvideWorkManagerFactory.provideWorkManager(activityModule);
    }

    @Override
    public void inject(MyWatchesActivity myWatchesActivity) {
    }

    @Override
    public void inject(ActivityNonGps targetSettingActivity) {
    }

    @Override
    public void inject(NonGpsDetailActivity nonGpsDetailActivity) {
    }

    @Override
    public void inject(ActivityActiveGps targetSettingActivity) {
    }

    @Override
    public void inject(GpsActivity gpsActivity) {
    }

    @Override
    public void inject(GpsDetailActivity gpsDetailActivity) {
    }

    @Override
    public void inject(GpsTargetSettingActivity gpsTargetSettingActivity) {
    }

    @Override
    public void inject(HeartRateDetectionActivity heartRateZoneActivity) {
    }

    @Override
    public void inject(HeartRateZoneActivity heartRateZoneActivity) {
    }

    @Override
    public void inject(MusicControlActivity musicControlActivity) {
    }

    @Override
    public void inject(QuickModeActivity quickModeActivity) {
    }

    @Override
    public void inject(StepLengthActivity stepLengthActivity) {
    }

    @Override
    public void inject(TargetSetting targetSettingActivity) {
    }

    @Override
    public void inject(ThirdPartyApps thirdPartyApps) {
    }

    @Override
    public void inject(AlarmSettingActivity settingActivity) {
    }

    @Override
    public void inject(CreateAlarmActivity alarmActivity) {
    }

    @Override
    public void inject(BrightnessActivity brightnessActivity) {
    }

    @Override
    public void inject(CallAlertActivity callAlertActivity) {
    }

    @Override
    public void inject(FavContactsActivity favContactsActivity) {
    }

    @Override
    public void inject(SelectsContactsActivity selectsContactsActivity) {
    }

    @Override
    public void inject(DefaultSportsModeActivity defaultSportsModeActivity) {
    }

    @Override
    public void inject(DndSettingActivity dndSettingActivity) {
    }

    @Override
    public void inject(InactiveAlertActivity inactiveAlertActivity) {
    }

    @Override
    public void inject(Spo2GloryFitActivity spo2GloryFitActivity) {
    }

    @Override
    public void inject(Spo2GloryFitTimeIntervalActivity spo2GloryFitTimeIntervalActivity) {
    }

    @Override
    public void inject(TimeFormatActivity timeFormatActivity) {
    }

    @Override
    public void inject(WatchAlertActivity watchAlertActivity) {
    }

    @Override
    public void inject(CoolwearOnlineDialActivity coolwearOnlineDialActivity) {
      injectCoolwearOnlineDialActivity(coolwearOnlineDialActivity);
    }

    /**
     * Same pattern as the fragment helpers: fetch from appComponent, reject null through
     * checkNotNullFromComponent, write it through the MembersInjector, and return the same
     * instance, which the caller discards.
     */
    private ConnectionActivity injectConnectionActivity(ConnectionActivity instance) {
      ConnectionActivity_MembersInjector.injectManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    /**
     * SignUpActivity is the only activity here that receives two members: the api manager from
     * appComponent and a WorkManager built from the stored activityModule.
     */
    private SignUpActivity injectSignUpActivity(SignUpActivity instance) {
      SignUpActivity_MembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      // The WorkManager comes straight from the factory call rather than from workManger(), but
      // both paths run the same provider with the same module.
      SignUpActivity_MembersInjector.injectWorkManager(instance, ActivityModule_ProvideWorkManagerFactory.provideWorkManager(activityModule));
      return instance;
    }

    private DialActivity injectDialActivity(DialActivity instance) {
      DialActivity_MembersInjector.injectManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private OnlineDialActivity injectOnlineDialActivity(OnlineDialActivity instance) {
      OnlineDialActivity_MembersInjector.injectManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private CustomDialDialActivity injectCustomDialDialActivity(CustomDialDialActivity instance) {
      CustomDialDialActivity_MembersInjector.injectManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private ProfileActivity injectProfileActivity(ProfileActivity instance) {
      ProfileActivity_MembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private EditProfile injectEditProfile(EditProfile instance) {
      EditProfile_MembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private SettingActivity injectSettingActivity(SettingActivity instance) {
      SettingActivity_MembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // Nothing from appComponent is needed here, so this injection never calls
      // appComponent.apiManager().
      MainActivity_MembersInjector.injectWorkManager(instance, ActivityModule_ProvideWorkManagerFactory.provideWorkManager(activityModule));
      return instance;
    }

    private ResetPasswordActivity injectResetPasswordActivity(ResetPasswordActivity instance) {
      // The member is injectManager, as for the dial and OTP activities, while login, profile and
      // settings use injectDataManager. Both names receive the same api manager value.
      ResetPasswordActivity_MembersInjector.injectManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private LeaderboardActivity injectLeaderboardActivity(LeaderboardActivity instance) {
      LeaderboardActivity_MembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private RequestOtpActivity injectRequestOtpActivity(RequestOtpActivity instance) {
      RequestOtpActivity_MembersInjector.injectManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private VerifyOtpActivity injectVerifyOtpActivity(VerifyOtpActivity instance) {
      VerifyOtpActivity_MembersInjector.injectManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    /**
     * The declaration is split across two lines only because of its length. It behaves like the
     * other single-member helpers.
     */
    private CheckVersionUpdateActivity injectCheckVersionUpdateActivity(
        CheckVersionUpdateActivity instance) {
      CheckVersionUpdateActivity_MembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private WeightRecordActivity injectWeightRecordActivity(WeightRecordActivity instance) {
      // WeightRecordActivity comes from a package outside ui, but it is injected exactly like the
      // ui activities, with the api manager through injectDataManager.
      WeightRecordActivity_MembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }

    private CoolwearOnlineDialActivity injectCoolwearOnlineDialActivity(
        CoolwearOnlineDialActivity instance) {
      // The last helper. As everywhere else in this component, a null api manager from
      // appComponent throws a NullPointerException at this point instead of leaving the activity
      // with a null field.
      CoolwearOnlineDialActivity_MembersInjector.injectManager(instance, Preconditions.checkNotNullFromComponent(appComponent.apiManager()));
      return instance;
    }
  }
}
