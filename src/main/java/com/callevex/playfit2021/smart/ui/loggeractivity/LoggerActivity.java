/*
 * Shows a grid of sport rows, lets the user pick one, confirms the choice in a dialog, then opens
 * either the GPS tracking screen or the non-GPS screen with the sport's numeric code and title.
 * attachView runs the setup: it hides the layout, registers a one-shot layout listener that plays
 * a circular reveal once sizes are known, binds the rows to the shared onClick, trims rows by SDK
 * mode, and requests location permission. onClick stores the chosen title and passes a code to
 * showConfirmationDialog. Its Yes button first requires external-storage write permission, then
 * routes codes 1, 2 and 9 to GpsActivity and every other code onClick produces to ActivityNonGps,
 * and finishes this screen.
 */
package com.callevex.playfit2021.smart.ui.loggeractivity;

import android.Manifest;
import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.ui.nongpsactivity.ActivityNonGps;
import com.callevex.playfit2021.smart.ui.runningactivity.GpsActivity;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.pedometer.utils.GetFunctionList;

import rx.functions.Action1;

/**
 * Acts as its own View.OnClickListener, so one onClick method serves every sport row and the back
 * icon, telling them apart by view id.
 */
public class LoggerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tappable sport rows, looked up in initViews; each view id maps to one title and one code in
     * onClick.
     */
    LinearLayout llSitUp, llBoating, llHockey, llRugby, llJumpingJack, llVoleyball, llBaseball, llCricket, llWalking, llRunning, llCycling, llBadminton, llYoga;
    LinearLayout llFootball, llCardio, llWorkout, llBasketBall, llTenis, llDance, llClimbing;
    LinearLayout llRopeSkipping, llSwimming, llTrademill, llHiking;

    AppCompatImageView ivBack;
    /**
     * Text labels that are only touched by showHideSportModes, which hides them all when the SDK
     * mode is 1.
     */
    private TextView tvVolleyBall, tvBoating, tvSitup, tvBaseBall, tvJumpingJack, tvRugby, tvCricket, tvYoga, tvTableTennis, tvSpinByke;
    /**
     * Root container that is revealed with the circular animation; it stays INVISIBLE until its
     * first layout pass.
     */
    LinearLayout loggerLayout;
    /**
     * A new Dialog is built on every row tap, so this field always refers to the most recent one.
     */
    Dialog activityConfirmationDialog;

    /**
     * Title and code of the last tapped row, set in onClick and showConfirmationDialog, sent as
     * the "title" and "type" extras, then cleared to null and -1 once Yes is handled.
     */
    String selectedSportTitle;
    int type;
    boolean isActivityStarted = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_activity_logger;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {
        // The layout is made INVISIBLE first so that it does not show at full size before the
        // reveal starts.
        loggerLayout = findViewById(R.id.loggerLayout);
        loggerLayout.setVisibility(View.INVISIBLE);

        // The reveal needs real width and height, which are zero until layout, so the animation
        // waits for the first global layout callback.
        final ViewTreeObserver treeObserver = loggerLayout.getViewTreeObserver();
        if (treeObserver.isAlive()) {
            treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    circularRevealTransition();
                    // The listener removes itself so the reveal plays only once, not on every
                    // later layout pass.
                    loggerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        // Views must be bound here before any click can arrive; initViews also applies the
        // SDK-based row hiding.
        initViews();

        checkLocationPermission();
    }

    /**
     * Asks for coarse and fine location through RxPermissions when the screen is set up, before a
     * GPS sport is chosen; the grant result does not gate anything on this screen.
     */
    private void checkLocationPermission() {
        String[] LOCATION_AND_CONTACTS =
                {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                };
        new RxPermissions(this).request(LOCATION_AND_CONTACTS).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSuccess) {
                isSuccess.booleanValue();
            }
        });
    }

    /**
     * This screen keeps no presenter field of its own, so the hook has nothing to release.
     */
    @Override
    protected void detachPresenter() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds the label and row views by id, points each row and the back icon at onClick, then
     * hides rows for the SDK mode. The tv fields must be bound first, because showHideSportModes
     * uses them.
     */
    private void initViews() {
        tvVolleyBall = findViewById(R.id.tvVolleyBal);
        tvBoating = findViewById(R.id.tvBoating);
        tvSitup = findViewById(R.id.tvSitup);
        tvBaseBall = findViewById(R.id.tvBaseBall);
        tvJumpingJack = findViewById(R.id.tvJumpingJack);
        tvRugby = findViewById(R.id.tvRugby);
        tvCricket = findViewById(R.id.tvCricket);
        tvYoga = findViewById(R.id.tvYoga);
        tvTableTennis = findViewById(R.id.tvTableTennis);
        tvSpinByke = findViewById(R.id.tvSpinByke);
        llSitUp = findViewById(R.id.llSitUp);
        llBoating = findViewById(R.id.llBoating);
        llHockey = findViewById(R.id.llHockey);
        llRugby = findViewById(R.id.llRugby);
        llJumpingJack = findViewById(R.id.llJumpingJack);
        llVoleyball = findViewById(R.id.llVolleyBall);
        llBaseball = findViewById(R.id.llBaseball);
        llCricket = findViewById(R.id.llCricket);
        llWalking = findViewById(R.id.llWalking);
        llRunning = findViewById(R.id.llRunning);
        llCycling = findViewById(R.id.llCycling);
        llBadminton = findViewById(R.id.llBadminton);
        llYoga = findViewById(R.id.llYoga);
        llFootball = findViewById(R.id.llFootball);
        llCardio = findViewById(R.id.llCardio);
        llWorkout = findViewById(R.id.llWorkout);
        llBasketBall = findViewById(R.id.llBasketBall);
        llTenis = findViewById(R.id.llTennis);
        llDance = findViewById(R.id.llDance);
        llClimbing = findViewById(R.id.llClimbing);
        llRopeSkipping = findViewById(R.id.llRopeSkipping);
        llSwimming = findViewById(R.id.llSwimming);
        llTrademill = findViewById(R.id.llTreadmill);
        llHiking = findViewById(R.id.llHiking);
        ivBack = findViewById(R.id.ivBack);

        // this::onClick is the same listener as passing this; every row goes through the one
        // switch in onClick.
        llBoating.setOnClickListener(this::onClick);
        llSwimming.setOnClickListener(this::onClick);
        llCricket.setOnClickListener(this::onClick);
        llHockey.setOnClickListener(this::onClick);
        llBaseball.setOnClickListener(this::onClick);
        llVoleyball.setOnClickListener(this::onClick);
        llSitUp.setOnClickListener(this::onClick);
        llJumpingJack.setOnClickListener(this::onClick);
        llRugby.setOnClickListener(this::onClick);
        llWalking.setOnClickListener(this::onClick);
        llRopeSkipping.setOnClickListener(this::onClick);
        llRunning.setOnClickListener(this::onClick);
        llTrademill.setOnClickListener(this::onClick);
        llCycling.setOnClickListener(this::onClick);
        llHiking.setOnClickListener(this::onClick);
        llBadminton.setOnClickListener(this::onClick);
        llYoga.setOnClickListener(this::onClick);
        llFootball.setOnClickListener(this::onClick);
        llCardio.setOnClickListener(this::onClick);
        llWorkout.setOnClickListener(this::onClick);
        llBasketBall.setOnClickListener(this::onClick);
        llTenis.setOnClickListener(this::onClick);
        llDance.setOnClickListener(this::onClick);
        llClimbing.setOnClickListener(this::onClick);
        ivBack.setOnClickListener(this::onClick);

        showHideSportModes();

    }

    /**
     * Asks GetFunctionList, one row at a time, whether a given function flag is supported, using
     * the plain, _Third or _Fourth lookup with a single-bit mask, and sets that row's visibility
     * from the answer.
     */
    private void hideFunctionNotInWatch() {
        GetFunctionList.isSupportFunction(getApplicationContext(), 8192);

        boolean isSupportWalking = GetFunctionList.isSupportFunction(getApplicationContext(), 0);
        if (!isSupportWalking) {
            llWalking.setVisibility(View.GONE);
        }

        boolean isSupportRunning = GetFunctionList.isSupportFunction(getApplicationContext(), 256);
        if (!isSupportRunning) {
            llRunning.setVisibility(View.GONE);
        }


        boolean isSupportHiking = GetFunctionList.isSupportFunction(getApplicationContext(), 262144);
        if (!isSupportHiking) {
            llHiking.setVisibility(View.GONE);
        }
        llHiking.setVisibility(View.VISIBLE);

        boolean isSupportBadminton = GetFunctionList.isSupportFunction(getApplicationContext(), 1024);
        if (!isSupportBadminton) {
            llBadminton.setVisibility(View.GONE);
        }

        boolean isSupportYoga = GetFunctionList.isSupportFunction_Fourth(getApplicationContext(), 128);
        if (!isSupportYoga) {
            llYoga.setVisibility(View.GONE);
        }
        boolean isSupportFootball = GetFunctionList.isSupportFunction_Third(getApplicationContext(), 2097152);
        if (!isSupportFootball) {
            llFootball.setVisibility(View.GONE);
        }
        llFootball.setVisibility(View.VISIBLE);
        boolean isSupportWorkout = GetFunctionList.isSupportFunction_Third(getApplicationContext(), 256);
        if (isSupportWorkout) {
            llWorkout.setVisibility(View.GONE);
        }
        llWorkout.setVisibility(View.VISIBLE);

        boolean isSupportBasketBall = GetFunctionList.isSupportFunction(getApplicationContext(), 524288);
        if (!isSupportBasketBall) {
            llBasketBall.setVisibility(View.GONE);
        }

        boolean isSupportTennis = GetFunctionList.isSupportFunction_Third(getApplicationContext(), 2048);
        if (!isSupportTennis) {
            llTenis.setVisibility(View.GONE);
        }
        llTenis.setVisibility(View.VISIBLE);
        boolean isSupportDance = GetFunctionList.isSupportFunction_Third(getApplicationContext(), 32);
        if (!isSupportDance) {
            llDance.setVisibility(View.GONE);
        }
        boolean isSupportMountineering = GetFunctionList.isSupportFunction_Third(getApplicationContext(), 131072);
        if (isSupportMountineering) {
            llClimbing.setVisibility(View.GONE);
        }
        llClimbing.setVisibility(View.VISIBLE);

        boolean isSupportCycling = GetFunctionList.isSupportFunction(getApplicationContext(), 64);
        if (!isSupportCycling) {
            llCycling.setVisibility(View.GONE);
        }
        llCycling.setVisibility(View.VISIBLE);

        boolean isSupportSwim = GetFunctionList.isSupportFunction(getApplicationContext(), 16);
        if (!isSupportSwim) {
            llSwimming.setVisibility(View.GONE);
        }
        llSwimming.setVisibility(View.VISIBLE);

        llCardio.setVisibility(View.VISIBLE);

    }

    /**
     * Plays a 500 ms circular reveal centred at the bottom middle of the layout. For example, a
     * 1080 by 1920 layout gives a centre of (540, 1920), and the radius grows from 0 to max(1080,
     * 1920) = 1920.
     */
    private void circularRevealTransition() {
        int centerX = (loggerLayout.getWidth()) * 9 / 10;
        // height * 10 / 10 is simply the full height, so the circle grows from the bottom edge.
        int centerY = (loggerLayout.getHeight()) * 10 / 10;

        float max = (float) Math.max(loggerLayout.getWidth(), loggerLayout.getHeight());

        Animator anim = ViewAnimationUtils.createCircularReveal(loggerLayout, loggerLayout.getWidth() / 2, centerY, 0, max);
        anim.setDuration(500);
        // The view must be made VISIBLE before start, or the animation would run on a view that
        // cannot be seen.
        loggerLayout.setVisibility(View.VISIBLE);
        anim.start();
    }

    /**
     * Only SDK mode 1 changes anything here. It hides every row except Walking, Running, Cycling,
     * Badminton, Football, BasketBall and Rope Skipping, and hides all ten text labels; any other
     * mode leaves the layout's own visibility as it is.
     */
    private void showHideSportModes() {
        if (SdKManager.selectedSdk() == 1) {
            llYoga.setVisibility(View.GONE);
            llClimbing.setVisibility(View.GONE);

            llCricket.setVisibility(View.GONE);
            llBaseball.setVisibility(View.GONE);
            llVoleyball.setVisibility(View.GONE);

            llHockey.setVisibility(View.GONE);
            llRugby.setVisibility(View.GONE);
            llBoating.setVisibility(View.GONE);
            llJumpingJack.setVisibility(View.GONE);
            llSitUp.setVisibility(View.GONE);
            llCardio.setVisibility(View.GONE);
            llWorkout.setVisibility(View.GONE);
            llTenis.setVisibility(View.GONE);
            llDance.setVisibility(View.GONE);
            llHiking.setVisibility(View.GONE);
            llSwimming.setVisibility(View.GONE);
            llTrademill.setVisibility(View.GONE);
            tvVolleyBall.setVisibility(View.GONE);
            tvBoating.setVisibility(View.GONE);
            tvSitup.setVisibility(View.GONE);
            tvBaseBall.setVisibility(View.GONE);
            tvJumpingJack.setVisibility(View.GONE);
            tvRugby.setVisibility(View.GONE);
            tvCricket.setVisibility(View.GONE);
            tvYoga.setVisibility(View.GONE);
            tvTableTennis.setVisibility(View.GONE);
            tvSpinByke.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llWalking:
                selectedSportTitle="Walking";
                // Walking (9), Running (1) and Cycling (2) are the only codes the Yes handler
                // sends to GpsActivity. Every other code below goes to ActivityNonGps.
                showConfirmationDialog(9);
                break;
            case R.id.llRunning:
                selectedSportTitle="Running";
                showConfirmationDialog(1);
                break;
            case R.id.llCycling:
                selectedSportTitle="Cycling";
                showConfirmationDialog(2);
                break;
            case R.id.llHiking:
                selectedSportTitle="Hiking";
                showConfirmationDialog(8);
                break;
            case R.id.llBadminton:
                selectedSportTitle="Badminton";
                showConfirmationDialog(5);
                break;
            case R.id.llYoga:
                selectedSportTitle="Yoga";
                showConfirmationDialog(19);
                break;
            case R.id.llClimbing:
                selectedSportTitle="Table Tennis";
                showConfirmationDialog(6);
                break;
            case R.id.llFootball:
                selectedSportTitle="Football";
                showConfirmationDialog(11);
                break;
            case R.id.llWorkout:
                selectedSportTitle="Workout";
                showConfirmationDialog(22);
                break;
            case R.id.llBasketBall:
                selectedSportTitle="BasketBall";
                showConfirmationDialog(10);
                break;
            case R.id.llTennis:
                selectedSportTitle="Tennis";
                showConfirmationDialog(7);
                break;
            case R.id.llDance:
                selectedSportTitle="Dance";
                showConfirmationDialog(17);
                break;
            case R.id.llSwimming:
                selectedSportTitle="Swimming";
                showConfirmationDialog(4);
                break;
            case R.id.llTreadmill:
                selectedSportTitle="Treadmill";
                showConfirmationDialog(21);
                break;
            case R.id.llCardio:
                selectedSportTitle="Spinning Bike";
                showConfirmationDialog(18);
                break;
            case R.id.llRopeSkipping:
                selectedSportTitle="Rope Skipping";
                showConfirmationDialog(3);
                break;
            case R.id.llBoating:
                selectedSportTitle="Boating";
                showConfirmationDialog(23);
                break;
            case R.id.llCricket:
                selectedSportTitle="Cricket";
                showConfirmationDialog(14);
                break;
            case R.id.llVolleyBall:
                selectedSportTitle="Volleyball";
                showConfirmationDialog(13);
                break;
            case R.id.llBaseball:
                selectedSportTitle="Baseball";
                showConfirmationDialog(12);
                break;
            case R.id.llHockey:
                selectedSportTitle="Hockey";
                showConfirmationDialog(16);
                break;
            case R.id.llRugby:
                selectedSportTitle="Rugby";
                showConfirmationDialog(15);
                break;
            case R.id.llSitUp:
                selectedSportTitle="Sit-ups";
                showConfirmationDialog(20);
                break;
            case R.id.llJumpingJack:
                selectedSportTitle="Jumping Jack";
                showConfirmationDialog(24);
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Saves the code both in the field and in the final parameter. The Yes handler branches on the
     * parameter and sends the field as the extra; both hold the same value until the reset at the
     * end of the handler.
     */
    void showConfirmationDialog(final int type) {
        Log.e("TAG", "onShowDialog: ");
        this.type=type;
        activityConfirmationDialog = new Dialog(this);
        activityConfirmationDialog.setContentView(R.layout.popup_confirm_activity_start);
        final TextView tvNo = activityConfirmationDialog.findViewById(R.id.tvNo);
        final TextView tvYes = activityConfirmationDialog.findViewById(R.id.tvYes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If storage permission is missing, the system prompt is shown and the dialog
                // stays open. Nothing retries after the grant, so the user must tap Yes again.
                if (!isStoragePermissionGranted()) {
                    return;
                }
                // The dialog is dismissed before the next screen starts, so it is not left
                // attached to a finishing activity.
                if (LoggerActivity.this.activityConfirmationDialog != null) {
                    LoggerActivity.this.activityConfirmationDialog.dismiss();
                }

                // Codes 1, 2 and 9 open the GPS screen. The list below holds the 21 other codes
                // from onClick, so each code reaches exactly one of the two screens; a new code
                // added to neither list would only dismiss the dialog and reset the state.
                if(type==9||type==1||type==2){
                    Intent intent = new Intent(LoggerActivity.this, GpsActivity.class);
                    intent.putExtra("type", LoggerActivity.this.type);
                    intent.putExtra("title", selectedSportTitle);
                    startActivity(intent);
                    // Finishing here means that pressing back on the tracking screen does not
                    // return to this picker.
                    LoggerActivity.this.finish();
                }

                if(type==5 || type==19 || type==11|| type==10|| type==7|| type==17|| type==8 || type==4|| type==21 ||type==13
                ||type==14|| type==16|| type==15|| type==24|| type==20|| type==23|| type==12|| type==22|| type==18|| type==3|| type==6){
                    Intent intent = new Intent(LoggerActivity.this, ActivityNonGps.class);
                    intent.putExtra("type", LoggerActivity.this.type);
                    intent.putExtra("title", selectedSportTitle);
                    startActivity(intent);
                    LoggerActivity.this.finish();
                }

                // The reset runs after the intent extras were filled in, so the launched screen
                // still receives the chosen type and title.
                LoggerActivity.this.type = -1;
                selectedSportTitle = null;
                isActivityStarted = false;

            }
        });

        // No only closes the dialog; the stored title and code stay as they are until the next row
        // tap overwrites them.
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityConfirmationDialog.dismiss();
            }
        });
        // With cancel turned off, back presses and outside taps do not close the dialog; only No
        // or a Yes with permission granted does.
        activityConfirmationDialog.setCancelable(false);
        activityConfirmationDialog.show();
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it starts an
     * asynchronous request with code 1 and returns false at once, without waiting for the user's
     * answer.
     */
    public boolean isStoragePermissionGranted() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The super call comes first so that the base classes still receive permission results,
        // including those for requests made outside this class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

}
