/*
 * Shows a paged grid of online watch faces fetched over the watch's BLE connection, and lets the
 * user pick one to transfer. When the view is created, onViewCreated picks a device branch,
 * queries the firmware version and calls loadDataForSw82 or loadDataForRound for the current page.
 * Their callbacks pass the returned entries through createData into showData, which replaces or
 * appends to watchList. The inner adapter reads watchList directly, so each change is followed by
 * notifyDataSetChanged and isNoHasDial to toggle the empty-list tip. Load-more in MyListener
 * requests pageIndex + 1, and onDestroyView resets the list and page so the shared instance starts
 * fresh.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.dafit;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crrepa.ble.conn.bean.CRPWatchFaceInfo;
import com.crrepa.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.crrepa.ble.conn.callback.CRPDeviceWatchFaceStoreCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.ui.dialcentre.BitmapUtil;
import com.callevex.playfit2021.smart.ui.dialcentre.NetworkUtils;
import com.callevex.playfit2021.smart.ui.dialcentre.ShowAlphaDialog;
import com.callevex.playfit2021.smart.ui.dialcentre.WatchTransferDialog;
import com.callevex.playfit2021.smart.ui.dialcentre.models.Data;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.PullToRefreshLayout;
import com.callevex.playfit2021.smart.util.PullableGridView;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.DaFitSDk;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.yc.pedometer.dial.OnlineDialUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Description : <p>
 * 表盘中心
 */
public class DafitWatchCenterFragment extends Fragment {
    /**
     * Holds the single fragment returned by getInstance; it outlives any one view, which is why
     * onDestroyView resets its state.
     */
    private static DafitWatchCenterFragment instance;
    private final String TAG = "BiaoPanCenterFragment";
    @BindView(2131363310)
    GridView xxListView;
    /**
     * Backing list for the grid adapter: replaced on a first load, appended to on load-more, and
     * emptied when the view is destroyed.
     */
    List<Data> watchList = new ArrayList<>();
    Unbinder unbinder;
    @BindView(R.id.no_dial_tip)
    RelativeLayout no_dial_tip;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    //弹出一个传输表盘的对话框
    private WatchTransferDialog mWatchTransferDialog;
    private Context mContext;
    //点击的表盘对象
    private Data mUIFile;
    private int dialCount = 0;
    private int dialSec = 0;
    private int dialSecCount = 18;

    DafitOnlineWatchFaceAdap mDafitOnlineWatchFaceAdap;
    private ProgressDialog progressDialog;
    /**
     * One-based number of the last store page that returned entries; load-more asks for the page
     * after it.
     */
    private int pageIndex = 1;

    /**
     * Lazily creates one shared instance. Any caller of getInstance gets the same fragment; its
     * list and page start again with each new view.
     */
    public static DafitWatchCenterFragment getInstance() {
        if (instance == null) {
            instance = new DafitWatchCenterFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_wacth_center, null);
        mContext = getActivity();
        // Binds the three view fields; the returned Unbinder is released in onDestroyView, after
        // which those fields are null.
        unbinder = ButterKnife.bind(this, inflate);
        mDafitOnlineWatchFaceAdap = new DafitOnlineWatchFaceAdap(requireContext());
        xxListView.setAdapter(mDafitOnlineWatchFaceAdap);
        refresh_view.setOnRefreshListener(new MyListener());
        // Runs while watchList is still empty or was cleared by the previous onDestroyView, so the
        // no-dial tip shows until the first page arrives.
        isNoHasDial();
        if (!NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
            ShowAlphaDialog.show(2, mContext);
        }
        return inflate;
    }

    /**
     * Firmware version sent with the store query in loadDataForRound; it stays empty until the
     * watch answers queryFrimwareVersion.
     */
    private String roundVersion = "";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sw82 branch stores the version but loads at once with a fixed version string, so it
        // does not wait for the answer. The other branch loads only from inside the version
        // callback, so roundVersion is set before the query, and it posts to the main looper so
        // the load, which shows a dialog and updates the adapter, runs on the UI thread.
        if (SdKManager.isDeviceSw82(SmartApplication.sharePrefClass)) {
            if (BleConnectHelper.getInstance().getBleConnection() == null) {
                // Without a BLE connection neither the version nor the list is requested, and the
                // grid stays empty with the tip shown.
                return;
            }
            BleConnectHelper.getInstance().getBleConnection().queryFrimwareVersion(new CRPDeviceFirmwareVersionCallback() {
                @Override
                public void onDeviceFirmwareVersion(String s) {
                    Log.d(TAG, "onDeviceFirmwareVersion: " + s);
                    roundVersion = s;
                }
            });
            loadDataForSw82(pageIndex,false);
        } else {
            if (BleConnectHelper.getInstance().getBleConnection() == null) {
                return;
            }
            BleConnectHelper.getInstance().getBleConnection().queryFrimwareVersion(new CRPDeviceFirmwareVersionCallback() {
                @Override
                public void onDeviceFirmwareVersion(String s) {
                    Log.d(TAG, "onDeviceFirmwareVersion: " + s);
                    roundVersion = s;
                    new Handler(Looper.getMainLooper()).post(() -> loadDataForRound(pageIndex, false));
                }
            });
        }
    }

    /**
     * Requests one page of 20 faces from the watch-face store using roundVersion. With isLoadURL
     * false the result replaces the grid; with true it is appended and its page becomes the new
     * pageIndex.
     */
    private void loadDataForRound(int pageIndex,boolean isLoadURL) {
        if (BleConnectHelper.getInstance().getBleConnection() == null) {
            return;
        }
        List<Integer> deviceList = Arrays.asList(19);
        if (SdKManager.isSw80()) {
            deviceList = Arrays.asList(38);
        }
        // The loading dialog is kept in the field and hidden in both callbacks, including the
        // early returns for an empty result.
        progressDialog = CommonUtils.showLoadingDialog(getContext());
        BleConnectHelper.getInstance().getBleConnection().queryWatchFaceStore(deviceList, roundVersion, 20, pageIndex, new CRPDeviceWatchFaceStoreCallback() {
            @Override
            public void onWatchFaceStoreChange(CRPWatchFaceInfo crpWatchFaceInfo) {
                hideProgressDialog(progressDialog);
                // A null answer, a null list or an empty page returns after hiding the dialog,
                // leaving watchList and pageIndex untouched.
                if (crpWatchFaceInfo == null) {
                    return;
                }
                if (crpWatchFaceInfo.getList() == null) {
                    return;
                }
                if (crpWatchFaceInfo.getList().size() == 0) {
                    return;
                }
                Log.v(TAG, "watch list: total" + crpWatchFaceInfo.getTotal());
                // Example: pageIndex is 1 and load-more asks for page 2. If page 2 has entries,
                // pageIndex becomes 2 and they are appended; if it is empty, pageIndex stays 1, so
                // the next pull asks for page 2 again. The parameter shadows the field, hence the
                // qualified name.
                if (isLoadURL) {
                    DafitWatchCenterFragment.this.pageIndex = pageIndex;
                }
                createData(crpWatchFaceInfo.getList(),isLoadURL);
            }

            @Override
            public void onError(String s) {
                // On error only the dialog is closed; the list and page stay as they were.
                hideProgressDialog(progressDialog);
            }
        });
    }

    /**
     * Same flow as loadDataForRound, with device id 33 (62 when isSw89) and a fixed version string
     * in place of roundVersion.
     */
    private void loadDataForSw82(int pageIndex,boolean isLoadURL) {
        if (BleConnectHelper.getInstance().getBleConnection() == null) {
            return;
        }
        List<Integer> deviceList = Arrays.asList(33);
        if (SdKManager.isSw89()) {
            deviceList = Arrays.asList(62);
        }
        progressDialog = CommonUtils.showLoadingDialog(getContext());
        BleConnectHelper.getInstance().getBleConnection().queryWatchFaceStore(deviceList, "MOY-GVF3-2.3.5", 20, pageIndex, new CRPDeviceWatchFaceStoreCallback() {
            @Override
            public void onWatchFaceStoreChange(CRPWatchFaceInfo crpWatchFaceInfo) {
                hideProgressDialog(progressDialog);
                if (crpWatchFaceInfo == null) {
                    return;
                }
                if (crpWatchFaceInfo.getList() == null) {
                    return;
                }
                if (crpWatchFaceInfo.getList().size() == 0) {
                    return;
                }
                Log.v(TAG, "watch list: total" + crpWatchFaceInfo.getTotal());
                if (isLoadURL) {
                    DafitWatchCenterFragment.this.pageIndex = pageIndex;
                }
                createData(crpWatchFaceInfo.getList(),isLoadURL);
            }

            @Override
            public void onError(String s) {
                hideProgressDialog(progressDialog);
            }
        });
    }


    /**
     * Any exception from isShowing or dismiss is ignored, so a failed dismiss does not stop the
     * caller.
     */
    public void hideProgressDialog(ProgressDialog progressDialog) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                // 隐藏掉
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Turns each store entry into a Data holding its file URL, id, file name and preview, with
     * "Sw82" in two fields for every entry whichever device branch asked, then hands the whole
     * page to showData.
     */
    private void createData(List<CRPWatchFaceInfo.WatchFaceBean> list,boolean isloadUrl) {
        List<Data> dataList = new ArrayList<>();
        String urlStr = "";
        for (int i = 0; i < list.size(); i++) {
            //新增从url 获取string 截取文件名 start
            try {
                // The file name is the last path segment of the entry's file URL, taken by
                // getFileNameFromURL.
                URL url = new URL(list.get(i).getFile()); //传入URL
                urlStr = getFileNameFromURL(url);//调用方法获取返回的字符串

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            //新增从url 获取string 截取文件名 end

            Data data = new Data("Sw82", 0L, list.get(i).getFile(), list.get(i).getId(), urlStr,
                    list.get(i).getPreview(), "Sw82");
            dataList.add(data);

        }
        showData(dataList,isloadUrl);
    }


    /**
     * 新增从url 获取string 截取文件名
     */
    public static String getFileNameFromURL(URL url) {
        // URL.getFile returns the path plus any query, so "/dials/a/face.bin" yields "face.bin"
        // and a query stays attached to the name; with no slash, lastIndexOf gives -1, the index
        // becomes 0 and the whole string comes back.
        String urlstring = url.getFile();
        int index = urlstring.lastIndexOf('/') + 1;
        return urlstring.substring(index);
    }

    //展示表盘
    private void showData(List<Data> data,boolean isloadmore) {
        // A first or fresh load replaces the list; load-more appends after the entries already
        // shown.
        if (!isloadmore){
            watchList.clear();
        }
        watchList.addAll(data);
        // When the adapter is null the list still changes, but the grid and the tip are not
        // refreshed.
        if (mDafitOnlineWatchFaceAdap != null) {
            mDafitOnlineWatchFaceAdap.notifyDataSetChanged();
            isNoHasDial();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //清空集合
        dialCount = 0;
        dialSec = 0;
        watchList.clear();
        pageIndex = 1;
        unbinder.unbind();
    }

    private void isNoHasDial() {
        // Shows the tip only when no face is listed; both branches return early if the tip view
        // has been unbound.
        if (watchList == null || watchList.size() == 0) {
            if (no_dial_tip == null) {
                return;
            }
            no_dial_tip.setVisibility(View.VISIBLE);
        } else {
            if (no_dial_tip == null) {
                return;
            }
            no_dial_tip.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter over the outer watchList, so its count and items follow every change showData makes;
     * each item's id is its position.
     */
    public class DafitOnlineWatchFaceAdap extends BaseAdapter {
        private Context mContext;

        public DafitOnlineWatchFaceAdap(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return watchList.size();
        }

        @Override
        public Object getItem(int position) {
            return watchList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Data watchFile = watchList.get(position);
            ViewHolder viewHolder = null;
            // Recycles cells: a new cell is inflated and its ViewHolder stored as the tag, while a
            // reused cell gets its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.xxitemwatch, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The parent must be a PullableGridView or this cast throws; while isOnMeasure is set,
            // the cell is returned without an image or a click handler.
            PullableGridView gridView = (PullableGridView) parent;
            if (gridView.isOnMeasure) {
                return convertView;
            } else {
                //加载表盘的简介
                if (NetworkUtils.getInstance(getContext()).isNetworkAvailable()) {
                    BitmapUtil.loadBitmap(getContext(), watchFile.getThumbnail_url(), viewHolder.ivBiaoPan);
                }
                // Faces whose type is "circle", ignoring case, are drawn oval; any other type is
                // drawn non-oval.
                if (watchFile.getType().equalsIgnoreCase("circle")) {
                    viewHolder.ivBiaoPan.setOval(true);
                } else {
                    viewHolder.ivBiaoPan.setOval(false);
                }
                // A tap needs a connected watch and then the network, each failing check showing
                // its own alert (1 or 2). Only when both pass does it record the tapped face in
                // mUIFile and open the transfer dialog in the NotStart state with an empty
                // completion callback.
                viewHolder.ivBiaoPan.setOnClickListener(v -> {
                    if (!DaFitSDk.isConnected()) {
                        ShowAlphaDialog.show(1, mContext);
                    } else if (!NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                        ShowAlphaDialog.show(2, mContext);
                    } else {
                        DafitWatchTransferDialog mDiyWatchTransferDialog = new DafitWatchTransferDialog(getActivity(),
                                DafitWatchTransferDialog.Status.NotStart, watchFile, () -> {
                        });
                        mUIFile = watchFile;
                        OnlineDialUtil.LogI("mUIFile 赋值 " + mUIFile + "，mUIFile.getTitle() =" + mUIFile.getName());
                        mDiyWatchTransferDialog.show();
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.ivBiaoPan)
            RoundedImageView ivBiaoPan;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Pull-down refresh only ends the gesture without reloading; pulling up ends the gesture at
     * once and then requests the next page.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            pullToRefreshLayout.refreshFinish(0);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            pullToRefreshLayout.loadmoreFinish(0);
            // Asks for the next store page and appends it, using the same device branch as
            // onViewCreated.
            if (SdKManager.isDeviceSw82(SmartApplication.sharePrefClass)) {
                loadDataForSw82(pageIndex + 1,true);
            } else {
                loadDataForRound(pageIndex + 1,true);
            }
        }
    }

}
