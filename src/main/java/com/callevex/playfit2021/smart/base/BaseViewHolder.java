package com.callevex.playfit2021.smart.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that fills itself for a position.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(int position);
}
