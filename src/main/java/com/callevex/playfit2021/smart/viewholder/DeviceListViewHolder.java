/*
 * Holds one device-list row's address text, name text and card, each looked up once in the
 * constructor, plus a reference to the owning adapter. onBind is empty, so a row's content has to
 * be set through these public fields.
 */
package com.callevex.playfit2021.smart.viewholder;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseViewHolder;
import com.callevex.playfit2021.smart.ui.connection.adapter.DeviceListAdapter;

public class DeviceListViewHolder extends BaseViewHolder {
    public TextView tvAddress;
    public TextView textName;
    public MaterialCardView cardView;
    private DeviceListAdapter adapter;
    public DeviceListViewHolder(View itemView, DeviceListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        tvAddress =  itemView.findViewById(R.id.tvMacAddress);
        textName =  itemView.findViewById(R.id.tvDeviceName);
        cardView = itemView.findViewById(R.id.card);
    }

    @Override
    public void onBind(int position) {

    }
}
