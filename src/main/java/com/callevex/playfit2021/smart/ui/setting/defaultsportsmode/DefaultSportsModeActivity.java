/*
 * Lets the user choose which of fourteen sports modes are shown, and lists the chosen ones in a
 * reorderable RecyclerView. Each mode's on/off flag is kept in SharePrefClass. getPrefData builds
 * the list from those flags at start, and the popup's Done button rewrites the flags and rebuilds
 * the list from its checkboxes. The list object is shared with DefaultSportsAdapter, so clearing
 * and refilling it in place, followed by notifyDataSetChanged, refreshes the rows. Save only
 * checks that at least one mode is listed before closing.
 */
package com.callevex.playfit2021.smart.ui.setting.defaultsportsmode;

import android.app.Dialog;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;

import java.util.ArrayList;

public class DefaultSportsModeActivity extends BaseActivity implements DefaultSportsAdapter.StartDragListener {

    private Dialog dialogDisplayModes;
    private AppCompatImageView ivAddModes, iv_back;
    private MaterialButton btnSave;
    private DefaultSportsAdapter defaultSportsAdapter;
    private ItemTouchHelper touchHelper;
    /**
     * Only ever cleared and refilled, never reassigned, because the adapter holds this same
     * reference.
     */
    private ArrayList<String> stringArrayList = new ArrayList<String>();
    /**
     * Reassigned on every dialog open to the views of the newly inflated popup.
     */
    private MaterialCheckBox cbWalk, cbRun, cbCycle, cbHike, cbClimb, cbBadminton, cbWorkout, cbCardio, cbTreadmill,
            cbYoga, cbBasketball, cbFoootball, cbTennis, cbDance;

    private MaterialButton btDone;

    @Override
    protected int getLayout() {
        return R.layout.activity_default_sports_mode;
    }


    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void detachPresenter() {

    }

    /**
     * The adapter and touch helper are set up before getPrefData fills the list, so the notify
     * call afterwards is what shows the stored modes.
     */
    @Override
    protected void attachView() {
        initViews();
        defaultSportsAdapter = new DefaultSportsAdapter(stringArrayList, this);
        RecyclerView recyclerView1 = findViewById(R.id.rvSportsLayout);

        // Drags are reported to the adapter, which reorders stringArrayList.
        ItemTouchHelper.Callback callback = new ItemMoveCallback(defaultSportsAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView1);

        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView1.setAdapter(defaultSportsAdapter);


        getPrefData();
        defaultSportsAdapter.notifyDataSetChanged();

        ivAddModes.setOnClickListener(v -> onShowModeDialog());
        btnSave.setOnClickListener(v -> {

            Log.d("TAG", "onClick: 1");
            setDataByPosition();
        });

        iv_back.setOnClickListener(v -> finish());
    }

    void initViews() {
        dialogDisplayModes = new Dialog(this);
        ivAddModes = findViewById(R.id.ivAddModes);
        btnSave = findViewById(R.id.btnSave);
        iv_back = findViewById(R.id.iv_back);
    }

    void onShowModeDialog() {
        // Each open re-inflates the popup, so the checkbox fields point at fresh views. Their
        // checked state is then set from the stored flags.
        dialogDisplayModes.setContentView(R.layout.popup_sports_modes);
        // Must follow setContentView, because the lookups search the content just inflated.
        initModeViews(dialogDisplayModes);
        cbWalk.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.WALKING));
        cbRun.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.RUNNING));
        cbCycle.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.CYCLING));
        cbHike.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.HIKING));
        cbClimb.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.CLIMBING));
        cbBadminton.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.BADMINTON));
        cbWorkout.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.WORKOUT));
        cbCardio.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.CARDIO_EXERCISE));
        cbTreadmill.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TREADMILL));
        cbYoga.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.YOGA));
        cbBasketball.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.BASKETBALL));
        cbFoootball.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.FOOTBALL));
        cbTennis.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.TENNIS));
        cbDance.setChecked(sharePrefClass.getBoolean(SharePrefClass.Key.DANCE));

        // The listener is set on the new button each time. It clears every flag first so modes
        // unchecked in this session end up false, then sets the checked ones. For example, with
        // walking and yoga stored, unchecking yoga leaves only walking true and the list
        // [walking].
        btDone.setOnClickListener(v -> {
            clearPrefData();
            setCheckedModes();
            defaultSportsAdapter.notifyDataSetChanged();
            dialogDisplayModes.dismiss();
        });

        dialogDisplayModes.show();

    }

    void initModeViews(Dialog dialog) {
        cbWalk = dialog.findViewById(R.id.cbWalk);
        cbRun = dialog.findViewById(R.id.cbRun);
        cbCycle = dialog.findViewById(R.id.cbCycle);
        cbHike = dialog.findViewById(R.id.cbHike);
        cbClimb = dialog.findViewById(R.id.cbClimb);
        cbBadminton = dialog.findViewById(R.id.cbBadminton);
        cbWorkout = dialog.findViewById(R.id.cbWorkout);
        cbCardio = dialog.findViewById(R.id.cbCardio);
        cbTreadmill = dialog.findViewById(R.id.cbTreadmill);
        cbYoga = dialog.findViewById(R.id.cbYoga);
        cbBasketball = dialog.findViewById(R.id.cbBasketball);
        cbFoootball = dialog.findViewById(R.id.cbFoootball);
        cbTennis = dialog.findViewById(R.id.cbTennis);
        cbDance = dialog.findViewById(R.id.cbDance);

        btDone = dialog.findViewById(R.id.btDone);
    }

    /**
     * Sets all fourteen mode flags to false. It is called only as the first step of the dialog's
     * Done, so that setCheckedModes can set just the checked ones.
     */
    void clearPrefData() {
        sharePrefClass.put(SharePrefClass.Key.WALKING, false);
        sharePrefClass.put(SharePrefClass.Key.RUNNING, false);
        sharePrefClass.put(SharePrefClass.Key.CYCLING, false);
        sharePrefClass.put(SharePrefClass.Key.HIKING, false);
        sharePrefClass.put(SharePrefClass.Key.CLIMBING, false);
        sharePrefClass.put(SharePrefClass.Key.BADMINTON, false);
        sharePrefClass.put(SharePrefClass.Key.WORKOUT, false);
        sharePrefClass.put(SharePrefClass.Key.CARDIO_EXERCISE, false);
        sharePrefClass.put(SharePrefClass.Key.TREADMILL, false);
        sharePrefClass.put(SharePrefClass.Key.YOGA, false);
        sharePrefClass.put(SharePrefClass.Key.BASKETBALL, false);
        sharePrefClass.put(SharePrefClass.Key.FOOTBALL, false);
        sharePrefClass.put(SharePrefClass.Key.TENNIS, false);
        sharePrefClass.put(SharePrefClass.Key.DANCE, false);
    }

    /**
     * Rebuilds the list from the checkbox labels in the fixed walk-to-dance order, so any order
     * made by dragging is replaced. This method only ever writes true, which is why clearPrefData
     * must run first.
     */
    void setCheckedModes() {
        // Clearing in place keeps the adapter's reference valid.
        stringArrayList.clear();

        if (cbWalk.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.WALKING, true);
            stringArrayList.add(String.valueOf(cbWalk.getText()));
        }
        if (cbRun.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.RUNNING, true);
            stringArrayList.add(String.valueOf(cbRun.getText()));
        }
        if (cbCycle.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.CYCLING, true);
            stringArrayList.add(String.valueOf(cbCycle.getText()));
        }
        if (cbHike.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.HIKING, true);
            stringArrayList.add(String.valueOf(cbHike.getText()));
        }
        if (cbClimb.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.CLIMBING, true);
            stringArrayList.add(String.valueOf(cbClimb.getText()));
        }
        if (cbBadminton.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.BADMINTON, true);
            stringArrayList.add(String.valueOf(cbBadminton.getText()));
        }
        if (cbWorkout.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.WORKOUT, true);
            stringArrayList.add(String.valueOf(cbWorkout.getText()));
        }
        if (cbCardio.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.CARDIO_EXERCISE, true);
            stringArrayList.add(String.valueOf(cbCardio.getText()));
        }
        if (cbTreadmill.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TREADMILL, true);
            stringArrayList.add(String.valueOf(cbTreadmill.getText()));
        }
        if (cbYoga.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.YOGA, true);
            stringArrayList.add(String.valueOf(cbYoga.getText()));
        }
        if (cbBasketball.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.BASKETBALL, true);
            stringArrayList.add(String.valueOf(cbBasketball.getText()));
        }
        if (cbFoootball.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.FOOTBALL, true);
            stringArrayList.add(String.valueOf(cbFoootball.getText()));
        }
        if (cbTennis.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.TENNIS, true);
            stringArrayList.add(String.valueOf(cbTennis.getText()));
        }
        if (cbDance.isChecked()) {
            sharePrefClass.put(SharePrefClass.Key.DANCE, true);
            stringArrayList.add(String.valueOf(cbDance.getText()));
        }

    }


    /**
     * Appends the label of each mode whose stored flag is true, in the same walk-to-dance order as
     * setCheckedModes. The list is not cleared here, so this relies on being called once, from
     * attachView, on an empty list.
     */
    void getPrefData() {
        if (sharePrefClass.getBoolean(SharePrefClass.Key.WALKING)) {
            stringArrayList.add(getResources().getString(R.string.walking));
        }
        if (sharePrefClass.getBoolean(SharePrefClass.Key.RUNNING)) {
            stringArrayList.add(getResources().getString(R.string.running));
        }
        if (sharePrefClass.getBoolean(SharePrefClass.Key.CYCLING)) {
            stringArrayList.add(getResources().getString(R.string.cycling));
        }
        if (sharePrefClass.getBoolean(SharePrefClass.Key.HIKING)) {
            stringArrayList.add(getResources().getString(R.string.hiking));
        }
        if (sharePrefClass.getBoolean(SharePrefClass.Key.CLIMBING)) {
            stringArrayList.add(getResources().getString(R.string.climbing));
        }
        if (sharePrefClass.getBoolean(SharePrefClass.Key.BADMINTON)) {
            stringArrayList.add(getResources().getString(R.string.badminton));
        }
        if (sharePrefClass.getBoolean(SharePrefClass.Key.WORKOUT)) {
            stringArrayList.add(getResources().getString(R.string.workout));
        }
        if (sharePrefClass.getBoolean(SharePrefClass.Key.CARDIO_EXERCISE)) {
            stringArrayList.add(getResources().getString(R.string.cardio));
        }
        if (sharePrefClass.getBoolean(SharePrefClass.Key.TREADMILL)) {
            stringArrayList.add(getResources().getString(R.string.treadmill));
        }
        if (sharePrefClass.getBoolean(SharePrefClass.Key.YOGA)) {
            stringArrayList.add(getResources().getString(R.string.yoga));
        }
        if (sharePrefClass.getBoolean(SharePrefClass.Key.BASKETBALL)) {
            stringArrayList.add(getResources().getString(R.string.basketball));
        }
        if (sharePrefClass.getBoolean(SharePrefClass.Key.FOOTBALL)) {
            stringArrayList.add(getResources().getString(R.string.football));
        }
        if (sharePrefClass.getBoolean(SharePrefClass.Key.TENNIS)) {
            stringArrayList.add(getResources().getString(R.string.tennis));
        }
        if (sharePrefClass.getBoolean(SharePrefClass.Key.DANCE)) {
            stringArrayList.add(getResources().getString(R.string.dance));
        }


    }

    /**
     * Forwards to the ItemTouchHelper created in attachView, which must run before any drag
     * request.
     */
    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void onPositionChange(int position, boolean isChecked) {

    }

    /**
     * The flags were already saved by the dialog's Done. This method only refuses an empty list
     * with a toast; otherwise it confirms and closes.
     */
    public void setDataByPosition() {
        if (stringArrayList.size() == 0) {
            showToast("Please select atleast one sport");
            return;
        }

        Log.d("TAG", "onClick: 1");
        showToast("Sports mode setting saved");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
