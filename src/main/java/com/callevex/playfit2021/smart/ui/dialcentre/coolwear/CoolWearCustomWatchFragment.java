/*
 * Shows a square preview of the saved custom watch face and opens CoolWearCustomDialActivityKt on
 * a tap. One instance is kept in a static field and reused. The preview bitmap and the time colour
 * are read again from shared preferences in each onResume, so changes saved in the editor appear
 * on return.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.coolwear;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.ui.dialcentre.BitmapUtil;

/** The custom watch face of a CoolWear (square) watch as saved; a tap opens its editor (CoolWearCustomDialActivityKt). */
public class CoolWearCustomWatchFragment extends Fragment {
    /**
     * Created on first use and then held in a static field, so getInstance hands back this same
     * fragment each time.
     */
    private static CoolWearCustomWatchFragment instance;
    private View root;

    public static CoolWearCustomWatchFragment getInstance() {
        if (instance == null) {
            instance = new CoolWearCustomWatchFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.dafit_fragment_custom_watch, container, false);
        // The card is switched on in code here; this screen shows only the square preview.
        root.findViewById(R.id.cv_square).setVisibility(View.VISIBLE);
        root.findViewById(R.id.rl_watch).setOnClickListener(v -> startActivity(new Intent(requireContext(), CoolWearCustomDialActivityKt.class)));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ImageView) root.findViewById(R.id.mergeBitmap_sqaure)).setImageBitmap(BitmapUtil.getBitmapFromLocalSw78(SmartApplication.sharePrefClass));
        // A stored value of 0 counts as no colour saved and falls back to white. As a result,
        // colour 0 itself can never be applied.
        int color = BitmapUtil.getSavedColorCodeSw78(SmartApplication.sharePrefClass);
        ((TextView) root.findViewById(R.id.tv_time)).setTextColor(color != 0 ? color : ContextCompat.getColor(requireContext(), R.color.white));
    }
}
