/*
 * Shows the favourite contacts kept in shared preferences, opens SelectsContactsActivity to pick
 * more, deletes them, and pushes the list to a connected watch through one of two SDKs. For the
 * Dafit connection the list goes one contact at a time: saveContactToWatch sends the entry at
 * sendIndex. Then either the avatar progress callback in sendContactImage or, on sw80/sw89,
 * onSavedSuccess moves sendIndex on and schedules the next send two seconds later. When the list
 * ends, sendIndex returns to 0 and the button is re-enabled. The Gloryfit connection takes the
 * whole list in one call and reports status and progress through mContactListenerGloryFit. The
 * flags isDelete and isSyncingAgain and the list removeIndexList are shared between the delete
 * callback and these listeners, so each device acknowledgement is handled for the right operation.
 */
package com.callevex.playfit2021.smart.ui.setting.contacts;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crrepa.ble.conn.bean.CRPContactInfo;
import com.crrepa.ble.conn.callback.CRPContactCountCallback;
import com.crrepa.ble.conn.listener.CRPContactListener;
import com.crrepa.ble.conn.listener.CRPFileTransListener;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.yc.pedometer.info.ContactsInfo;
import com.yc.pedometer.listener.OnContactsListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FavContactsActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = FavContactsActivity.class.getSimpleName();
    AppCompatImageView ivBack;
    private RecyclerView rvContacts;
    private Button btnAdd;
    /**
     * Request code for SelectsContactsActivity; onActivityResult reloads the list only when the
     * result carries this code and RESULT_OK.
     */
    private int LAUNCH_CODE = 1001;
    private List<ContactDTO> mContactDTOList = new ArrayList<>();
    /**
     * Adapter positions of contacts deleted since the last Dafit sync, in delete order. The sync
     * button clears it, because a full resend numbers the device slots from 0 again.
     */
    private List<Integer> removeIndexList = new ArrayList<>();
    private FavContactAdapter mFavContactAdapter;
    /**
     * Index of the next contact in the Dafit send chain. It starts at 0 and goes back to 0 after
     * the last contact or on a save failure, so each sync starts from the top of the list.
     */
    private int sendIndex = 0;
    private int totContactOnStorage;
    ProgressBar progressBar;
    /**
     * Set while a single-contact delete waits for the device's acknowledgement, so onSavedSuccess
     * reports a deletion instead of advancing the send chain; onSavedSuccess clears it after every
     * acknowledgement.
     */
    private boolean isDelete = false;
    /**
     * Set when a delete on sw80/sw89 forces a full resend; at the end of that resend the loading
     * dialog opened by the delete is dismissed.
     */
    private boolean isSyncingAgain = false;
    private ProgressDialog progressDialog;
    private boolean isSw89orSw80 = false;
    /**
     * The list last handed to the Gloryfit SDK; its size is the base of the progress percentage in
     * case 2 of mContactListenerGloryFit.
     */
    private List<ContactsInfo> filterContactsLists = new ArrayList<>();
    private LinearLayout ll_no_contacts;
    private ImageView ivAddContact;
    /**
     * Counts avatar transfer progress callbacks across a whole Dafit sync, drawn against a bar
     * maximum of 14 per contact; the sync button resets it to 0.
     */
    int progressChange = 0;

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachView() {
        initViews();
    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_fav_contacts;
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        rvContacts = findViewById(R.id.rv_contacts);
        btnAdd = findViewById(R.id.btn_save);
        progressBar = findViewById(R.id.progressBar);
        ll_no_contacts = findViewById(R.id.ll_no_contacts);
        ivAddContact = findViewById(R.id.iv_add);
        ivBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        ivAddContact.setOnClickListener(this);
        if (SdKManager.isSw89() || SdKManager.isSw80()) {
            isSw89orSw80 = true;
        }
        // The Dafit contact listener is registered only if that connection already exists when the
        // views are built.
        if (SdKManager.isDafitConnected()) {
            BleConnectHelper.getInstance().getBleConnection().setContactListener(mContactListener);
        }
        mContactDTOList = SdKManager.getContactList(sharePrefClass);
        setupRecycleView();
    }

    private void setupRecycleView() {
        // Vertical scrolling is switched off in the layout manager, so the list does not scroll by
        // itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvContacts.setLayoutManager(layoutManager);
        // The adapter is rebuilt around the current list on each call, which is how updateUI
        // refreshes the screen.
        mFavContactAdapter = new FavContactAdapter(this, mContactDTOList, new FavContactAdapter.ItemSelectedCallBack() {
            @Override
            public void itemCount(int pos) {
                callActivityForResult();
            }
        }, new FavContactAdapter.DeleteContact() {
            @Override
            public void delete(ContactDTO contactDTO, int position) {
                if (mContactDTOList.size() == 0) return;
                // The dialog stays open until an acknowledgement arrives: onSavedSuccess for
                // Dafit, or status 1 in the Gloryfit listener.
                progressDialog = CommonUtils.showLoadingDialog(FavContactsActivity.this);
                isDelete = true;
                SdKManager.deleteContact(sharePrefClass, contactDTO);
                removeIndexList.add(position);
                // The list is reloaded from storage after the delete; the Gloryfit sync below and
                // the sw80/sw89 resend both read this reloaded list.
                mContactDTOList = SdKManager.getList(sharePrefClass);
                if (SdKManager.isGloryfitConnected()) {
                    syncContactToGloryfit();
                }
                if (SdKManager.isDafitConnected()) {
                    if (!SdKManager.isSw80() && !SdKManager.isSw89()) {
                        // Other models delete one slot. saveContactToWatch used the list index
                        // as the contact id, so the position is mapped back through the deletes
                        // made since the last sync, latest first. sw80/sw89 are cleared and
                        // refilled from sendIndex instead.
                        int slot = position;
                        // Example: after syncing A, B, C and D into slots 0 to 3, deleting B at
                        // position 1 leaves removeIndexList as [1] with no loop pass, so slot is
                        // 1. Deleting D next, now at position 2, gives [1,2], and the earlier
                        // delete at 1 raises slot to 3, which is D's slot.
                        for (int i = removeIndexList.size() - 2; i >= 0; i--)
                            if (slot >= removeIndexList.get(i)) slot++;
                        BleConnectHelper.getInstance().getBleConnection().deleteContact(slot);
                    } else {
                        // isDelete is dropped again here so the acknowledgements of the resend
                        // advance the chain in onSavedSuccess, and isSyncingAgain makes the last
                        // one close the dialog.
                        isSyncingAgain = true;
                        isDelete = false;
                        BleConnectHelper.getInstance().getBleConnection().clearContact();
                        saveContactToWatch(sendIndex);
                    }
                }
            }
        });
        rvContacts.setAdapter(mFavContactAdapter);
        showEmptyView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LAUNCH_CODE && resultCode == RESULT_OK) {
            updateUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded from storage every time the screen comes back to the front.
        updateUI();
    }

    private void getCountNumberOfContactOnDevice() {

//统计设备上存储的总联系人数量
        BleConnectHelper.getInstance().getBleConnection().queryContactCount(new CRPContactCountCallback() {
            @Override
            public void onContactCount(int number) {
                Log.v(TAG, "totContactOnStorage" + totContactOnStorage);
            }
        });
    }

    private void updateUI() {
        mContactDTOList.clear();
        mContactDTOList.addAll(SdKManager.getContactList(sharePrefClass));
        setupRecycleView();
        showEmptyView();
    }

    private void showEmptyView() {
        // The button label set here is what onClick compares to choose between syncing and opening
        // the picker.
        if (mContactDTOList.size() > 0) {
            rvContacts.setVisibility(View.VISIBLE);
            ivAddContact.setVisibility(View.VISIBLE);
            ll_no_contacts.setVisibility(View.GONE);
            btnAdd.setText("Sync Contacts");
        } else {
            rvContacts.setVisibility(View.GONE);
            ivAddContact.setVisibility(View.GONE);
            ll_no_contacts.setVisibility(View.VISIBLE);
            btnAdd.setText(getString(R.string.add_contacts));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                if (btnAdd.getText().toString().toLowerCase().equalsIgnoreCase("Sync Contacts")) {
                    // A sync does nothing with an empty list or when neither watch connection is
                    // up.
                    if (mContactDTOList.size() == 0 || (!SdKManager.isDafitConnected() && !SdKManager.isGloryfitConnected())) {
                        return;
                    }
                    if (SdKManager.isDafitConnected()) {
                        progressChange = 0;
                        // The device is cleared and refilled from sendIndex, so slot numbers again
                        // equal list positions and the earlier delete history no longer applies.
                        removeIndexList.clear();
                        BleConnectHelper.getInstance().getBleConnection().clearContact();
                        saveContactToWatch(sendIndex);
                    }
                    if (SdKManager.isGloryfitConnected()) {
                        progressBar.setProgress(0);
                        syncContactToGloryfit();
                    }
                    // The button stays disabled until a completion or failure callback enables it
                    // again, which stops a second sync from overlapping the first.
                    btnAdd.setEnabled(false);
                    Toast.makeText(this, "Syncing...", Toast.LENGTH_SHORT).show();
                } else {
                    callActivityForResult();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                callActivityForResult();
                break;
        }
    }

    private void syncContactToGloryfit() {
        Logger.v("contact list size:" + mContactDTOList.size());
        // Set contact synchronization listener
        BLEServiceOperate.getInstance(this).getBleService().setOnContactSelectListener(mContactListenerGloryFit);
        // Each entry is rebuilt as the SDK's ContactsInfo from its name and number only.
        filterContactsLists = new ArrayList<>();
        for (int i = 0; i < mContactDTOList.size(); i++) {
            String name = mContactDTOList.get(i).getName();
            String number = mContactDTOList.get(i).getNumber();
            ContactsInfo contactsInfo = new ContactsInfo(name, number);
            filterContactsLists.add(contactsInfo);
        }
        // Send contact command to device and start synchronization
        WriteCommandToBLE.getInstance(this).sendContactStart(filterContactsLists);
    }

    OnContactsListener mContactListenerGloryFit = new OnContactsListener() {
        @Override
        public void onContactSelectListener(List<ContactsInfo> selectList) {

        }

        /**
         * Contact synchronization progress.
         * 0: start syncing.
         * 1: completed synchronization.
         * 2: Synchronization progress.
         */
        @Override
        public void onContactsStatusListener(int status, int progress) {
            Logger.i("onContactsStatusListener status= " + status);
            switch (status) {
                case 0:
                    Logger.i("CContacts synchronization started");
                    break;
                case 1:
                    // progressDialog is the dialog of the last delete, if any; a sync started from
                    // the button opens none.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FavContactsActivity.this, "Syncing Done", Toast.LENGTH_SHORT).show();
                            btnAdd.setEnabled(true);
                            showEmptyView();
                        }
                    });
                    Logger.i("Contacts sync completed ");
                    break;
                case 2:
                    int contacts_size = filterContactsLists.size();
                    if (contacts_size != 0) {
                        // (contacts_size + 5) / 6 is contacts_size divided by 6 and rounded up, so
                        // with 13 contacts the divisor is 3, and progress 2 gives 2 * 100 / 3 =
                        // 66.
                        int progressProgressbar = progress * 100 / ((contacts_size + 5) / 6);
                        Logger.i("Contact current progress = " + progressProgressbar);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The bar is animated to the new value over 300 ms on the main
                                // thread.
                                ObjectAnimator.ofInt(progressBar, "progress", progressProgressbar)
                                        .setDuration(300)
                                        .start();
                            }
                        });
                    }
                    break;
            }
        }
    };

    private CRPContactListener mContactListener = new CRPContactListener() {
        @Override
        public void onSavedSuccess(int position) {
            Logger.i("DAFIT onSavedSuccess:" + position);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An acknowledgement after a single delete only reports it. Outside a delete
                    // on sw80/sw89, each acknowledgement is the step that sends the next contact,
                    // because those models get no avatar transfer.
                    if (isDelete) {
                        hideProgressDialog(progressDialog);
                        Toast.makeText(FavContactsActivity.this, "Contact Deleted!", Toast.LENGTH_SHORT).show();
                    } else if (SdKManager.isSw80() || SdKManager.isSw89()) {
                        sendIndex++;
                        // More contacts remain while the list size exceeds the new index. With 3
                        // contacts, acknowledgements move sendIndex to 1 and 2 with a send each,
                        // and then to 3, which ends the chain.
                        if (mContactDTOList.size() > sendIndex) {
                            saveContactToWatchLater(sendIndex);
                        } else {
                            sendIndex = 0;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isSyncingAgain) {
                                        hideProgressDialog(progressDialog);
                                    }
                                    Toast.makeText(FavContactsActivity.this, "Syncing Done", Toast.LENGTH_SHORT).show();
                                    btnAdd.setEnabled(true);
                                }
                            });
                        }
                    }
                    // Cleared after every acknowledgement, so only the first one after a delete is
                    // treated as belonging to that delete.
                    isDelete = false;
                }
            });
        }

        @Override
        public void onSavedFail(int position) {
            Log.d(TAG, "onSavedFail: " + position);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(FavContactsActivity.this, "Contact Failed!", Toast.LENGTH_SHORT).show();
                    // A failed save stops the chain: nothing schedules another send, and the next
                    // sync begins at contact 0.
                    sendIndex = 0;
                    btnAdd.setEnabled(true);
                }
            });
        }
    };

    /**
     * Sends the contact at index two seconds from now, without holding up the main thread.
     */
    private void saveContactToWatchLater(int index) {
        Flowable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> saveContactToWatch(index));
    }

    //向设备保存联系人索引为index的联系人信息
    private void saveContactToWatch(int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is sent when there is no Dafit connection object or the index is at the
                // end of the list.
                if (BleConnectHelper.getInstance().getBleConnection() == null) return;
                if (index == mContactDTOList.size()) return;
                CRPContactInfo crpContactInfo = new CRPContactInfo();
                // The device slot id is the list position at sync time, which the delete maps
                // back to.
                crpContactInfo.setId(index);
                crpContactInfo.setWidth(0);
                crpContactInfo.setHeight(0);
                crpContactInfo.setAddress(0);
                crpContactInfo.setName(mContactDTOList.get(index).getName());
                crpContactInfo.setNumber(mContactDTOList.get(index).getNumber());
                BleConnectHelper.getInstance().getBleConnection().sendContact(crpContactInfo);
                // Only models other than sw80/sw89 get an avatar. For them, the avatar transfer
                // callback advances to the next contact instead.
                if (!SdKManager.isSw80() && !SdKManager.isSw89()) {
                    sendContactImage(index);
                }
            }
        });
    }

    //向设备保存联系人头像
    private void sendContactImage(int contactId) {
        Log.v(TAG, "contact avatar id:" + contactId);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the drawable at its stored pixel size instead of scaling it to
        // screen density, so the resize below starts from the same bitmap on every device.
        options.inScaled = false;
        Bitmap originBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.iv_contact, options);
        // Every contact gets the same built-in avatar, resized to 40 by 40.
        Bitmap bitmap = changeBitmapSize(originBitmap, 40, 40);   //尺寸可根据具体项目调整
        BleConnectHelper.getInstance().getBleConnection().sendContactAvatar(contactId, bitmap, 30, new CRPFileTransListener() {  //压缩比例根据具体项目调整
            @Override
            public void onTransProgressStarting() {
                // The bar's maximum is 14 steps per contact, compared against progressChange,
                // which counts every progress callback in the sync.
                int totalCount = mContactDTOList.size() * 14;
                progressBar.setMax(totalCount);
                Log.d(TAG, "onTransProgressStarting: ");
            }

            @Override
            public void onTransProgressChanged(int i) {
                Log.d(TAG, "onTransProgressChanged: " + i);
                progressChange++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator.ofInt(progressBar, "progress", progressChange)
                                .setDuration(300)
                                .start();
                    }
                });
                // Only the callback reporting 92 moves the chain on, once per contact. The next
                // contact is sent two seconds later, and after the last one sendIndex goes back to
                // 0.
                if (i == 92) {
                    sendIndex++;
                    if (mContactDTOList.size() > sendIndex) {
                        saveContactToWatchLater(sendIndex);
                    } else {
                        sendIndex = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FavContactsActivity.this, "Syncing Done", Toast.LENGTH_SHORT).show();
                                btnAdd.setEnabled(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onTransCompleted() {
                Log.d(TAG, "onTransCompleted");
            }

            @Override
            public void onError(int i) {
                Log.d(TAG, "onError: " + i);
                // After an avatar error only the button is re-enabled, one second later on the
                // main thread; no next contact is sent.
                Flowable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(sendMsgInteger -> {
                            btnAdd.setEnabled(true);
                        });
            }
        });
    }

    /**
     * 改变bitmap的长和宽
     */
    public Bitmap changeBitmapSize(Bitmap bitmap, int newWidth, int newHeight) {
        // 得到bitmap的宽高
        int width = bitmap.getWidth();
        // Each scale factor is target size over source size, so the result is exactly newWidth by
        // newHeight and the aspect ratio is not kept. An 80 by 120 source gets factors of 0.5 and
        // about 0.333, giving 40 by 40.
        int height = bitmap.getHeight();
        // newWidth和newHeight是你需要的长款,传入后进行缩放
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeigh = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeigh);  // 长和宽放大缩小的比例
        // With filter false, Bitmap.createBitmap scales without bilinear filtering.
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        return newbm;
    }

    private void callActivityForResult() {
        Intent intent = new Intent(FavContactsActivity.this, SelectsContactsActivity.class);
        startActivityForResult(intent, LAUNCH_CODE);
    }

}
