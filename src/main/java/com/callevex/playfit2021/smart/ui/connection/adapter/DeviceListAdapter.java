/*
 * Keeps an in-memory list of scanned BLE devices, one entry per address, and shows each device as
 * a card with its name, RSSI and address in a RecyclerView. There are two update paths. addDevice
 * replaces a matching entry in place or appends a new one, and leaves the refresh to the caller.
 * addScanResult does the same but also refreshes the changed row, or re-sorts the list by address
 * and refreshes everything when it appends. Taps on the card, or on any of its three text views,
 * report the device and its current position to the OnItemClickListener given to the constructor.
 */
package com.callevex.playfit2021.smart.ui.connection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.glorifit.BleDevices;
import com.callevex.playfit2021.smart.interfaces.OnItemClickListener;
import com.callevex.playfit2021.smart.ui.connection.listener.DeviceOperationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {
    /**
     * Rows in display order; each address appears at most once as long as entries are added only
     * through addDevice or addScanResult.
     */
    private final List<BleDevices> data = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    RelativeLayout rlContainerDevice;
    public DeviceOperationListener listener;

    /**
     * ArrayList.get throws IndexOutOfBoundsException for a position outside 0..size-1, so this
     * never returns null for a bad position.
     */
    public BleDevices getDevice(int position) {
        return data.get(position);
    }

    /**
     * Matching is by address string equality, and a match is replaced at the same index so its row
     * keeps its place. For example, [A, B] plus a new sighting of B gives [A, B'] with B' still at
     * index 1. Nothing is notified here, so the caller must refresh the RecyclerView.
     */
    public void addDevice(BleDevices device) {
        boolean isContain = false;
        for (int i = 0; i < data.size(); i++) {
            BleDevices compare = data.get(i);
            if (compare.getAddress().equals(device.getAddress())) {
                isContain = true;
                // Removing and re-inserting at i keeps the size unchanged, so the loop index stays
                // valid while the loop continues.
                data.remove(i);
                data.add(i, device);
            }
        }
        if (!isContain) {
            data.add(device);
        }


    }

    /**
     * Clears without notifying, so the RecyclerView keeps drawing the old rows until the caller
     * notifies it, as clearScanResults does.
     */
    public void clear() {
        data.clear();
    }


    /**
     * A known address gets a one-row update and returns before sorting, so the order is unchanged.
     * A new address is appended and the whole list is re-sorted, which can shift positions and
     * therefore needs a full refresh. For example, [AA, CC] plus BB gives [AA, BB, CC].
     */
    public void addScanResult(BleDevices device) {
        for (int i = 0; i < data.size(); i++) {
            BleDevices compare = data.get(i);
            if (compare.getAddress().equals(device.getAddress())) {
                data.set(i, device);
                //refresh
                notifyItemChanged(i);
                return;
            }
        }
        data.add(device);
        Collections.sort(data, SORTING_COMPARATOR);
        notifyDataSetChanged();
    }

    /**
     * Plain String.compareTo on the address text, so the order is lexicographic by character.
     */
    private static final Comparator<BleDevices> SORTING_COMPARATOR = new Comparator<BleDevices>() {
        @Override
        public int compare(BleDevices e1, BleDevices e2) {

            return e1.getAddress().compareTo(e2.getAddress());
        }
    };


    public void clearScanResults() {
        data.clear();
        notifyDataSetChanged();
    }

    public BleDevices getItemAtPosition(int position) {
        return data.get(position);
    }

    /**
     * Leaves the data untouched and only asks the RecyclerView to rebind every row.
     */
    public void clearData() {
        super.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_card_bluetooth, parent, false);
        // Only the container of the most recently inflated card is kept in this field.
        rlContainerDevice = view.findViewById(R.id.rlContainerDevice);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BleDevices device = data.get(position);
        // String.format with %s turns a null name into the text "null".
        holder.textName.setText(String.format("%s", device.getName()));
        holder.tvDeviceRssi.setText(String.format("RSSI: %d", device.getRssi()));
        holder.tvAddress.setText(String.format("%s ", device.getAddress()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * An inner, non-static class, so its click handlers read the adapter's current data and
     * mOnItemClickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddress, textName, tvDeviceRssi;

        ViewHolder(View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tvMacAddress);
            textName = itemView.findViewById(R.id.tvDeviceName);
            tvDeviceRssi = itemView.findViewById(R.id.tvDeviceRssi);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at click time, so the row's current position is
                    // reported even after rows move. A tap before relayout after a data change, or
                    // with no listener, is ignored.
                    int pos = getAdapterPosition();
                    if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION)
                        mOnItemClickListener.onItemClick(data.get(pos), pos);
                }
            });

         // A clickable child consumes its own taps before the card sees them, so each text view
         // repeats the card's handler and the whole card area gives the same callback.
         tvAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = getAdapterPosition();
                    if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION)
                        mOnItemClickListener.onItemClick(data.get(pos), pos);
                }
            });


            textName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = getAdapterPosition();
                    if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION)
                        mOnItemClickListener.onItemClick(data.get(pos), pos);


                }
            });


            tvDeviceRssi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = getAdapterPosition();
                    if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION)
                        mOnItemClickListener.onItemClick(data.get(pos), pos);
                }
            });

        }
    }

    /**
     * A null listener is allowed; every click handler checks for it and then ignores taps.
     */
    public DeviceListAdapter(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    public void DeviceListAdapter() {

    }
}
