/*
 * Shows a preview of the custom dial, made of a background image and a time text, and opens
 * DafitCustomDialActivity when the preview area is tapped. After binding the views, loadLocalData
 * picks the square or the round preview with SdKManager.isDeviceSw82. It uses the bitmap saved
 * through BitmapUtil when there is one, and otherwise downloads a default image into that preview.
 * The time text colour follows the saved colour code. getInstance hands out one shared fragment.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.dafit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.ui.dialcentre.BitmapUtil;
import com.callevex.playfit2021.smart.util.SdKManager;

public class DafitCustomWatchFragment extends Fragment{

    private final String TAG = "CustomWatchFragment";
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static DafitCustomWatchFragment instance;

    Context mContext;
    private SharePrefClass mSharePrefClass;

    @BindView(R.id.mergeBitmap)
    RoundedImageView mergeBitmap;

    @BindView(R.id.mergeBitmap_sqaure)
    ImageView mergeBitmap_sqaure;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.rl_watch)
    RelativeLayout rlWatch;

    @BindView(R.id.cv_square)
    CardView cv_square;

    public static DafitCustomWatchFragment getInstance() {
        if (instance == null) {
            instance = new DafitCustomWatchFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dafit_fragment_custom_watch, null);
        // mContext is set only here, so gotoEditScreen and changeColorToByte depend on
        // onCreateView having run first.
        mContext = getActivity();
        // Binding must come before mergeBitmap is touched and before loadLocalData uses the bound
        // views.
        ButterKnife.bind(this, root);
        mergeBitmap.setOval(true);
        loadLocalData();
        return root;
    }

    @OnClick(R.id.rl_watch)
    public void gotoEditScreen() {
        startActivity(new Intent(mContext, DafitCustomDialActivity.class));
    }

    private void loadLocalData() {
        mSharePrefClass = new SharePrefClass(requireContext());
        // Devices that pass this check show cv_square and use the square image view; all others
        // hide cv_square and use the round mergeBitmap.
        if (SdKManager.isDeviceSw82(mSharePrefClass)){
            cv_square.setVisibility(View.VISIBLE);
            // With no saved bitmap, a default image is fetched into the square view, and the time
            // text is reset to white once the download calls back.
            if (BitmapUtil.getBitmapFromLocal(mSharePrefClass)==null){
                //load from internet
                new BitmapUtil.GetImageFromUrl(mergeBitmap_sqaure, new BitmapUtil.bitmapFromUrl() {
                    @Override
                    public void bitmapImage(Bitmap bitMap) {
                        // The downloaded bitmap argument is ignored here; GetImageFromUrl was
                        // given the target image view, and this callback only sets the time
                        // colour.
                        changeColorToByte(0);
                    }
                }).execute("https://qcdn.moyoung.com/images/2637cf0cf9cf9d3e67b49eaa834c5eaa.png");
            }else {
                //load from local
                mergeBitmap_sqaure.setImageBitmap(BitmapUtil.getBitmapFromLocal(mSharePrefClass));
                // Applies the saved colour; a saved code of 0 still ends up as white through
                // changeColorToByte.
                changeColorToByte(BitmapUtil.getSavedColorCode(mSharePrefClass));
            }
        }else {
            cv_square.setVisibility(View.GONE);
            if (BitmapUtil.getBitmapFromLocal(mSharePrefClass)==null){
                //load from internet
                new BitmapUtil.GetImageFromUrl(mergeBitmap, new BitmapUtil.bitmapFromUrl() {
                    @Override
                    public void bitmapImage(Bitmap bitMap) {
                        changeColorToByte(0);
                    }
                }).execute("https://qcdn.moyoung.com/images/eec7992acefa2ea056e3a2f2407afe06.png");

            }else {
                //load from local
                mergeBitmap.setImageBitmap(BitmapUtil.getBitmapFromLocal(mSharePrefClass));
                changeColorToByte(BitmapUtil.getSavedColorCode(mSharePrefClass));
            }
        }
    }
    private void changeColorToByte(int colorCode) {

        // 0 means "no colour chosen". For example, a saved code of 0 becomes the white resource
        // colour, so a colour int of exactly 0 is never applied to the text.
        if (colorCode == 0){
            colorCode = ContextCompat.getColor(mContext, R.color.white);
        }
        tvTime.setTextColor(colorCode);

    }
}
