/*
 * Adapts the activity's weight list to RecyclerView rows, each showing a formatted date, the
 * weight in kilograms and a delete icon. The list is stored by reference, not copied, so what the
 * rows show follows the activity's in-place changes once it calls notifyDataSetChanged. A delete
 * tap is checked for connectivity and then handed back through RecylerViewItemClick with the row's
 * id and position.
 */
package com.callevex.playfit2021.smart.weightrecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.injection.util.NetworkUtil;
import com.callevex.playfit2021.smart.model.WeightResponse;
import com.callevex.playfit2021.smart.util.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class WeightRecordAdapter extends RecyclerView.Adapter<WeightRecordAdapter.WeightRecordAdapterViewHolder> {

    private List<WeightResponse.Weight_list> weightRecordList;
    RecylerViewItemClick recylerViewItemClick;

    public WeightRecordAdapter(ArrayList<WeightResponse.Weight_list> weightRecordList, RecylerViewItemClick recylerViewItemClick) {
        this.weightRecordList = weightRecordList;
        this.recylerViewItemClick = recylerViewItemClick;

    }

    /**
     * Looks up the row's views once per inflated layout so that each bind reuses them.
     */
    public class WeightRecordAdapterViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView tv_weight, tv_date;
        RelativeLayout ll_weight;
        AppCompatImageView iv_delete;

        public WeightRecordAdapterViewHolder(View view) {
            super(view);
            tv_weight = view.findViewById(R.id.tv_weight);
            tv_date = view.findViewById(R.id.tv_date);
            ll_weight = view.findViewById(R.id.ll_weight);
            iv_delete = view.findViewById(R.id.iv_delete);
        }
    }

    @Override
    public WeightRecordAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_layout_weight_record, parent, false);
        return new WeightRecordAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WeightRecordAdapterViewHolder holder, final int position) {
        final WeightResponse.Weight_list weight_list = weightRecordList.get(position);



        try {
            // If the date string cannot be parsed, the exception is printed and tv_date is not set
            // during this bind.
            holder.tv_date.setText(DateUtils.formatDateFromDateString(weight_list.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The weight is inserted in its string form, so 72 shows as "72 Kg".
        holder.tv_weight.setText(String.format("%s Kg", weight_list.getWeight()));


        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isNetworkConnected(view.getContext()))
                {
                    // Reads the item again by the position captured at bind time and passes that
                    // same position on, which the activity uses as the index to remove.
                    recylerViewItemClick.onItemClick(weightRecordList.get(position).get_id(), position);

                }else {
                    Toast.makeText(view.getContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }







    @Override
    public int getItemCount() {
        return weightRecordList.size();
    }
}
