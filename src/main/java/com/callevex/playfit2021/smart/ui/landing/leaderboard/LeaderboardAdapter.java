/*
 * Shows a list of leaderboard entries, one row per element, each row inflated from
 * card_leaderboard with an avatar, rank, name and data value. It keeps the list it was given
 * rather than a copy. The owner changes the rows by editing that list and then calling a notify
 * method.
 */
package com.callevex.playfit2021.smart.ui.landing.leaderboard;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.landing.leaderboard.model.LeaderboardResponse;

import java.util.ArrayList;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {


    /**
     * Shared with the caller; getItemCount and onBindViewHolder read it each time they run.
     */
    ArrayList<LeaderboardResponse.GlobalRank__> globalRank__arrayList;

    public LeaderboardAdapter(ArrayList<LeaderboardResponse.GlobalRank__> globalRank__arrayList) {
        this.globalRank__arrayList = globalRank__arrayList;
    }

    @NonNull
    @Override
    public LeaderboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is passed so
        // the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_leaderboard, parent, false);
        return new LeaderboardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeaderboardViewHolder holder, int position) {
        final LeaderboardResponse.GlobalRank__ globalRank__ = globalRank__arrayList.get(position);

        Log.e("TAG", "onBindViewHolder: " + globalRank__.getName());
        // Loading into a recycled row's ImageView makes Glide replace the earlier request for that
        // view, so an old avatar does not land on a new row.
        Glide.with(holder.rivUserImage.getContext()).load(globalRank__.getAvatarUrl()).into(holder.rivUserImage);
        holder.tvRank.setText(String.valueOf(globalRank__.getRank()));
        holder.tvName.setText(globalRank__.getName());
        // Any fraction is dropped before display, e.g. 123.9 shows as 123.
        holder.tvCalorieBurn.setText(String.valueOf(globalRank__.getDataValue().intValue()));
    }

    @Override
    public int getItemCount() {
        // Follows the shared list, so the count is zero until the owner fills the list.
        return globalRank__arrayList.size();
    }


    /**
     * Looks up the four row views once per inflated row, so binding does not repeat findViewById.
     */
    class LeaderboardViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView rivUserImage;
        MaterialTextView tvRank;
        MaterialTextView tvName;
        MaterialTextView tvCalorieBurn;

        public LeaderboardViewHolder(@NonNull View itemView) {
            super(itemView);
            rivUserImage = itemView.findViewById(R.id.rivUserImage);
            tvRank = itemView.findViewById(R.id.tvRank);
            tvName = itemView.findViewById(R.id.tvName);
            tvCalorieBurn = itemView.findViewById(R.id.tvCalorieBurn);
        }
    }
}
