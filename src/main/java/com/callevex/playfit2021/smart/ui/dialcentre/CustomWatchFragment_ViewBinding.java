/*
 * Looks up the fragment's grid and its rounded image view under a given root, stores them in
 * CustomWatchFragment's fields, and clears them when unbind() is called.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;

public class CustomWatchFragment_ViewBinding implements Unbinder {
    private CustomWatchFragment target;

    /**
     * Both views are required, so the source must be the fragment's inflated root that contains
     * both ids.
     */
    public CustomWatchFragment_ViewBinding(CustomWatchFragment target, View source) {
        this.target = target;
        target.xxListView = Utils.findRequiredViewAsType(source, R.id.xxListView, "field 'xxListView'", GridView.class);
        target.ivBiaoPan = Utils.findRequiredViewAsType(source, R.id.ivBiaoPan, "field 'ivBiaoPan'", RoundedImageView.class);
    }

    /**
     * May be called only once; a second call throws.
     */
    @Override
    public void unbind() {
        CustomWatchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.xxListView = null;
        target.ivBiaoPan = null;
    }
}
