// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions, RxJava 1): asks for runtime permissions
// through a headless fragment of the activity and emits true only when all of them are granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** On subscription: emits true at once when every permission is already granted, else asks the user. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(subscriber -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                emit(subscriber, true);
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.subscriber = subscriber;
            activity.getFragmentManager().beginTransaction().add(fragment, null).commit();
            activity.getFragmentManager().executePendingTransactions();
            fragment.requestPermissions(permissions, REQUEST_CODE);
        });
    }

    private static void emit(Subscriber<? super Boolean> subscriber, boolean granted) {
        if (subscriber.isUnsubscribed()) return;
        subscriber.onNext(granted);
        subscriber.onCompleted();
    }

    /** Receives the answer directly, whatever the activity's own onRequestPermissionsResult does. */
    public static class RequestFragment extends Fragment {

        Subscriber<? super Boolean> subscriber;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || subscriber == null) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            emit(subscriber, granted);
            subscriber = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
