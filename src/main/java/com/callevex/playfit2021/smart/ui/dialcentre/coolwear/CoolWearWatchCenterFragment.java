/*
 * Fits the shared WatchCenterFragment list to one watch family. It fetches faces from the
 * getDialsCoolWear endpoint, checks the link through SdKManager, and installs with a
 * WatchTransferDialog whose transfer step is replaced. The replacement observes BluetoothManager's
 * dial-file progress LiveData and passes each value to onProgress while CoolWearCommand sends the
 * file.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.coolwear;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.callevex.playfit2021.smart.data.remote.NetworkManagerService;
import com.callevex.playfit2021.smart.ui.dialcentre.WatchCenterFragment;
import com.callevex.playfit2021.smart.ui.dialcentre.WatchTransferDialog;
import com.callevex.playfit2021.smart.ui.dialcentre.models.SlimData;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.coolwear.BluetoothManager;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;

import java.io.File;

import okhttp3.ResponseBody;
import retrofit2.Call;

/** The server's watch faces for the CoolWear watch; a tap installs one through CoolWearCommand.syncDialFile. */
public class CoolWearWatchCenterFragment extends WatchCenterFragment {
    private static CoolWearWatchCenterFragment instance;

    public static CoolWearWatchCenterFragment getInstance() {
        if (instance == null) {
            instance = new CoolWearWatchCenterFragment();
        }
        return instance;
    }

    @Override
    protected Call<ResponseBody> getDials(NetworkManagerService service, int nextId) {
        // "20" and the device name go to the endpoint as given. nextId comes from the base class's
        // paging.
        return service.getDialsCoolWear("20", SdKManager.getDeviceName(), nextId);
    }

    @Override
    protected boolean isWatchConnected() {
        return SdKManager.isCoolWearConnected();
    }

    @Override
    protected WatchTransferDialog transferDialog(SlimData face) {
        // The finish listener does nothing; the dialog shows Finished on its own.
        return new WatchTransferDialog(requireActivity(), WatchTransferDialog.Status.NotStart, face, () -> {
        }) {
            @Override
            protected void transfer(File file) {
                MutableLiveData<Integer> progress = BluetoothManager.INSTANCE.getDialFileProgress();
                // Reset to 0 before observing. observeForever delivers the current value at once,
                // so a leftover 100 from an earlier transfer would otherwise finish this dialog
                // immediately.
                progress.setValue(0);
                progress.observeForever(new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer percent) {
                        onProgress(percent);
                        // observeForever ignores lifecycles, so the observer removes itself once
                        // 100 arrives. A transfer that never reaches 100 leaves it registered.
                        if (percent >= 100) progress.removeObserver(this);
                    }
                });
                // Started only after the observer is registered, so no progress value is missed.
                CoolWearCommand.INSTANCE.syncDialFile(file);
            }
        };
    }
}
