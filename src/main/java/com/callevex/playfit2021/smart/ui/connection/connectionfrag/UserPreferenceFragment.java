/*
 * Onboarding screen where the user picks height and weight on two ruler pickers. Each settled pick
 * updates its label and the activity-scoped ConnectionViewModel, which other fragments of the same
 * activity can read. Save reads the pickers' current values, stores them as ints in
 * SharePrefClass, opens ReconnectActivity tagged as coming from signup, and finishes this
 * activity. The CompositeDisposable created in attachView is disposed in onDestroy.
 */
package com.callevex.playfit2021.smart.ui.connection.connectionfrag;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.kevalpatel2106.rulerpicker.RulerValuePicker;
import com.kevalpatel2106.rulerpicker.RulerValuePickerListener;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseFragment;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.FragmentComponent;
import com.callevex.playfit2021.smart.service.BackgroundListenerService;
import com.callevex.playfit2021.smart.ui.connection.ReconnectActivity;
import com.callevex.playfit2021.smart.ui.connection.viewmodel.ConnectionViewModel;
import com.callevex.playfit2021.smart.util.CommonUtils;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class UserPreferenceFragment extends BaseFragment {

    public static final String TAG = "UserPreferenceFragment";

    @Inject
    DataManager dataManager;
    private ConnectionViewModel connectionViewModel;
    private MaterialTextView tvHeight, tvWeight;
    private RulerValuePicker height_picker, weight_picker;
    /**
     * The last values reported by the pickers; Save overwrites them with the pickers' current
     * values before storing.
     */
    private int selectedHeight, selectedWeight;
    private ProgressDialog progressDialog;
    private MaterialButton btnSave;
    CompositeDisposable compositeDisposable;

    public UserPreferenceFragment() {
    }

    public static UserPreferenceFragment newInstance() {
        UserPreferenceFragment fragment = new UserPreferenceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_user_preference;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_preference, container, false);
        return view;
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void attachView(View view) {
        compositeDisposable = new CompositeDisposable();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity rather than this fragment, so the height and weight set here
        // outlive this fragment and are shared with the activity's other fragments.
        connectionViewModel = ViewModelProviders.of(getActivity()).get(ConnectionViewModel.class);
        tvHeight = view.findViewById(R.id.tvHeight);
        tvWeight = view.findViewById(R.id.tvWeight);
        height_picker = view.findViewById(R.id.height_picker);
        weight_picker = view.findViewById(R.id.weight_picker);
        btnSave = view.findViewById(R.id.btnSave);

        height_picker.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int selectedValue) {
                selectedHeight = selectedValue;
                connectionViewModel.setHeight("" + selectedValue);
                tvHeight.setText("" + selectedValue);


            }

            @Override
            public void onIntermediateValueChange(int selectedValue) {

            }
        });


        weight_picker.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int selectedValue) {
                selectedWeight = selectedValue;
                connectionViewModel.setWeight("" + selectedValue);
                tvWeight.setText("" + selectedValue);

            }

            @Override
            public void onIntermediateValueChange(int selectedValue) {

            }
        });


        // Height and weight reach preferences when Save is tapped.
        saveDataToServer();
    }

    /**
     * Only attaches the Save listener; the values are written to local preferences and are not
     * sent anywhere by this code.
     */
    private void saveDataToServer() {

        btnSave.setOnClickListener(v -> {
            // Reading the pickers directly means Save also stores their initial values when the
            // user never moved a ruler and onValueChange never fired.
            selectedWeight = weight_picker.getCurrentValue();
            selectedHeight = height_picker.getCurrentValue();
            sharePrefClass.put(SharePrefClass.Key.WEIGHT, selectedWeight);
            sharePrefClass.put(SharePrefClass.Key.HEIGHT, selectedHeight);

            // The launch is tagged SCREEN_FROM=SignupScreen, and finishing the activity keeps back
            // navigation from returning here.
            Intent intent = new Intent(getActivity(), ReconnectActivity.class);
            intent.putExtra("SCREEN_FROM", "SignupScreen");
            startActivity(intent);
            getActivity().finish();

        });

    }


    private void checkBackgroundService() {

        if (getActivity() == null) return;
        if (!CommonUtils.isMyServiceRunning(getActivity(), BackgroundListenerService.class)) {
            // From Android 8.0 (API 26), apps in the background cannot start plain services, so
            // startForegroundService is used; the service must then call startForeground within a
            // few seconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(getActivity(), BackgroundListenerService.class);
                serviceIntent.setAction("action.start");
                ContextCompat.startForegroundService(getActivity(), serviceIntent);
            } else {
                Intent serviceIntent = new Intent(getActivity(), BackgroundListenerService.class);
                serviceIntent.setAction("action.start");
                getActivity().startService(serviceIntent);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // compositeDisposable is only assigned in attachView, so it stays null if that never ran.
        if (compositeDisposable != null)
            compositeDisposable.dispose();

    }
}
