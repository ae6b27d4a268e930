package com.callevex.playfit2021.smart.ui.dialcentre;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;

/** The custom watch face of a GloryFit watch as last installed; a tap opens its editor (CustomDialActivity). */
public class CustomWatchFragment extends Fragment {
    private static CustomWatchFragment instance;
    GridView xxListView;
    RoundedImageView ivBiaoPan;

    public static CustomWatchFragment getInstance() {
        if (instance == null) {
            instance = new CustomWatchFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_watch, container, false);
        ButterKnife.bind(this, view);
        ivBiaoPan.setOnClickListener(v -> startActivity(new Intent(requireContext(), CustomDialActivity.class)));
        return view;
    }

    /** On start, not resume: the hub's pager holds its other tab at STARTED, and this shared fragment keeps that cap in CustomDialDialActivity. */
    @Override
    public void onStart() {
        super.onStart();
        ivBiaoPan.setImageBitmap(BitmapUtil.getBitmapFromLocal(SmartApplication.sharePrefClass));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
