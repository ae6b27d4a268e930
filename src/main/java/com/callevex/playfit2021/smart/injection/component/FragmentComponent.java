/*
 * Declares a Dagger subcomponent that fills the @Inject members of the app's fragment classes from
 * FragmentModule's bindings and from whatever its parent component exposes. A subcomponent is only
 * created through its parent, so the parent must exist before any fragment can be injected.
 * Bindings scoped with @PerFragment live as long as one instance of this component.
 */
package com.callevex.playfit2021.smart.injection.component;

import com.callevex.playfit2021.smart.injection.PerFragment;
import com.callevex.playfit2021.smart.injection.module.FragmentModule;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.ScanDeviceFragment;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.UserPreferenceFragment;
import com.callevex.playfit2021.smart.ui.connection.connectionfrag.UserProfileFragment;
import com.callevex.playfit2021.smart.ui.landing.FragmentAccount;
import com.callevex.playfit2021.smart.ui.landing.FragmentAddActivity;
import com.callevex.playfit2021.smart.ui.landing.FragmentDetails;
import com.callevex.playfit2021.smart.ui.landing.FragmentHome;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentActivityDetails;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentHeartDetails;
import com.callevex.playfit2021.smart.ui.landing.details.FragmentSleepDetails;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentHeartRate;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentHomeActivity;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentMeal;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentSleep;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentSpo2;
import com.callevex.playfit2021.smart.ui.landing.home.fragment.FragmentWater;
import com.callevex.playfit2021.smart.ui.landing.leaderboard.FragmentLeaderBoard;

import dagger.Subcomponent;

@PerFragment
@Subcomponent(modules = FragmentModule.class)
public interface FragmentComponent {

    void inject (ScanDeviceFragment fragment);
    void inject(UserPreferenceFragment fragment);
    void inject(UserProfileFragment fragment);


    /**
     * These landing-screen overloads follow the same rule: one per concrete fragment class.
     */
    void inject (FragmentAccount fragment);
    void inject(FragmentAddActivity fragment);
    void inject(FragmentDetails fragment);
    void inject(FragmentHome fragment);

    //Details Fragments
    void inject(FragmentActivityDetails fragment);
    void inject(FragmentHeartDetails fragment);
    void inject(FragmentSleepDetails fragment);

    //Home Fragments
    void inject (FragmentHeartRate fragment);
    /**
     * Passing a subclass of a listed fragment through its parent's overload would inject only the
     * parent's fields.
     */
    void inject(FragmentHomeActivity fragment);
    void inject(FragmentMeal fragment);
    void inject(FragmentSleep fragment);
    void inject(FragmentSpo2 fragment);
    void inject(FragmentWater fragment);

    //LeaderBoard
    void inject(FragmentLeaderBoard fragment);
}
