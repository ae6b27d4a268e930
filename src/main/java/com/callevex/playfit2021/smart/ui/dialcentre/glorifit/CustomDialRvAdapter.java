/*
 * RecyclerView adapter that shows dial preview bitmaps from a list of DialZipPreInfo. Each row
 * inflates dial_custom_item and shows the item's bitmap, scaled through Rgb. The image is drawn
 * oval when the item's type is "2" and as a rectangle otherwise. setData swaps in a whole new list
 * and rebinds every row. The item count always follows the current list's size.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.glorifit;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.yc.pedometer.dial.DialZipPreInfo;
import com.yc.pedometer.dial.Rgb;

import java.util.ArrayList;
import java.util.List;

public class CustomDialRvAdapter extends RecyclerView.Adapter<CustomDialRvAdapter.ViewHolder1> {
    /**
     * The constructor replaces this empty list, so passing null there makes getItemCount throw a
     * NullPointerException.
     */
    List<DialZipPreInfo> dalZipPreInfoList =  new ArrayList<>();

    private Context mContext;

    public CustomDialRvAdapter(Context context, List<DialZipPreInfo> dalZipPreInfoList) {
        mContext = context;
        this.dalZipPreInfoList = dalZipPreInfoList;
    }

    public void setData(List<DialZipPreInfo> dalZipPreInfoList) {
        // The caller's list reference is stored without a copy, and notifyDataSetChanged rebinds
        // every visible row.
        this.dalZipPreInfoList = dalZipPreInfoList;
        notifyDataSetChanged();
    }

    static class ViewHolder1 extends RecyclerView.ViewHolder {
        RoundedImageView ivBiaoPan;

        public ViewHolder1(View itemView) {
            super(itemView);
            // The view is looked up once per holder and reused for every item bound to that
            // holder.
            ivBiaoPan = (RoundedImageView) itemView.findViewById(R.id.ivBiaoPan);

        }
    }


    @Override
    public CustomDialRvAdapter.ViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dial_custom_item, parent, false);

        return new ViewHolder1(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder1 holder, int position) {

        Log.v("TAG", "onBindViewHolder");
        // Both scale factors passed to Rgb.zoomBitmap are 1.35.
        holder.ivBiaoPan.setImageBitmap(Rgb.getInstance().zoomBitmap(dalZipPreInfoList.get(position).getBitmap(), 1.35F, 1.35F));
        Rgb.LogD("dalZipPreInfoList.get(position).getType()" + dalZipPreInfoList.get(position).getType());
        // Both branches set the oval flag because holders are recycled. Without the else, a row
        // that once showed a type "2" dial would stay oval. A null type would throw here.
        if(dalZipPreInfoList.get(position).getType().equals("2")) {
            holder.ivBiaoPan.setOval(true);
        }else{
            holder.ivBiaoPan.setOval(false);
        }

    }

    @Override
    public int getItemCount() {
        return dalZipPreInfoList.size();
    }
}
