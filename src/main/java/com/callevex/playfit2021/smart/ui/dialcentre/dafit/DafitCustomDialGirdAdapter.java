/*
 * Supplies grid cells for a list of DaFitCustomDialModel entries, one cell per entry, each built
 * from dial_custom_item with one RoundedImageView. A cell is drawn oval when its entry's type is
 * "2" and not oval otherwise; no image is set here. getView expects its parent to be an
 * OnlineDialGridView and skips the shape step while that view reports it is measuring.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.dafit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.dialcentre.OnlineDialGridView;
import com.yc.pedometer.dial.Rgb;

import java.util.ArrayList;
import java.util.List;

public class DafitCustomDialGirdAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced whole by the constructor and by setData; a null list would make getCount throw.
     */
    List<DaFitCustomDialModel> dalZipPreInfoList = new ArrayList<>();

    public DafitCustomDialGirdAdapter(Context context, List<DaFitCustomDialModel> dalZipPreInfoList) {
        mContext = context;
        this.dalZipPreInfoList = dalZipPreInfoList;
    }

    public void setData(List<DaFitCustomDialModel> dalZipPreInfoList) {
        this.dalZipPreInfoList = dalZipPreInfoList;
        // Makes the grid ask again for getCount and getView, so the new list is shown.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return dalZipPreInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return dalZipPreInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids follow list order and change when setData
        // reorders entries.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DafitCustomDialGirdAdapter.ViewHolder viewHolder = null;
        // Inflates a cell and stores its holder in the tag only when there is no recycled view;
        // recycled cells reuse the holder from the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.dial_custom_item, null);
            viewHolder = new DafitCustomDialGirdAdapter.ViewHolder();
            viewHolder.ivBiaoPan = (RoundedImageView) view.findViewById(R.id.ivBiaoPan);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DafitCustomDialGirdAdapter.ViewHolder) view.getTag();
        }
        // The cast throws ClassCastException for any other parent type; while the grid is
        // measuring, the cell is returned without setting its shape.
        if (((OnlineDialGridView) viewGroup).isOnMeasure) {
            return view;
        }
        Rgb.LogD("dalZipPreInfoList.get(position).getType()"+dalZipPreInfoList.get(i).getType());
        // Both branches set the shape because a recycled cell may still carry the previous entry's
        // shape. A null type would throw here.
        if (dalZipPreInfoList.get(i).getType().equals("2")){
            viewHolder.ivBiaoPan.setOval(true);
        }else {
            viewHolder.ivBiaoPan.setOval(false);
        }
        return view;
    }

    class ViewHolder {
        RoundedImageView ivBiaoPan;
    }
}
