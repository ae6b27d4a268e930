/*
 * Shows contacts in a RecyclerView, one row each with the first letter of the name, the name and
 * the number, plus a delete icon. A tap on the name area calls ItemSelectedCallBack with 0. A tap
 * on the delete icon first passes the contact and its position to DeleteContact, then removes the
 * contact from the list the caller passed in and rebinds all rows.
 */
package com.callevex.playfit2021.smart.ui.setting.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.playfit2021.smart.R;

import java.util.List;

public class FavContactAdapter extends RecyclerView.Adapter<FavContactAdapter.ContactListViewHolder> {

  public static final String TAG = "FavContactAdapter";
  private Context mContext;
  private List<ContactDTO> mContactDTOList;
  private ItemSelectedCallBack mItemSelectedCallBack;
  private DeleteContact mDeleteContact;
  public static Bitmap bitMapChar;

  public FavContactAdapter(
      Context mContext,
      List<ContactDTO> mContactDTOList,
      ItemSelectedCallBack mItemSelectedCallBack,
      DeleteContact mDeleteContact) {
    this.mContext = mContext;
    this.mContactDTOList = mContactDTOList;
    this.mItemSelectedCallBack = mItemSelectedCallBack;
    this.mDeleteContact = mDeleteContact;
  }

  @NonNull
  @Override
  public ContactListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ContactListViewHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.card_fav_contact_list, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ContactListViewHolder holder, int position) {

    // Each contact's name must be non-null and non-empty, because charAt(0) throws on an empty
    // string.
    holder.tvChar.setText(String.valueOf(mContactDTOList.get(position).getName().charAt(0)));
    holder.tvName.setText(mContactDTOList.get(position).getName());
    holder.tvNumber.setText(mContactDTOList.get(position).getNumber());
  }

  @Override
  public int getItemCount() {
    return mContactDTOList.size();
  }

  public interface ItemSelectedCallBack {
    void itemCount(int count);
  }

  public interface DeleteContact {
    void delete(ContactDTO contactDTO, int position);
  }

  public class ContactListViewHolder extends RecyclerView.ViewHolder {
    TextView tvName;
    TextView tvChar;
    TextView tvNumber;
    ImageView iv_delete;
    LinearLayout ll_name;

    public ContactListViewHolder(@NonNull View itemView) {
      super(itemView);

      tvName = itemView.findViewById(R.id.tv_name);
      tvChar = itemView.findViewById(R.id.tv_char);
      tvNumber = itemView.findViewById(R.id.tv_number);
      iv_delete = itemView.findViewById(R.id.iv_delete);
      ll_name = itemView.findViewById(R.id.ll_name);

      ll_name.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The callback always receives 0 here; it signals a tap rather than reporting a
              // selection count.
              mItemSelectedCallBack.itemCount(0);
            }
          });

      iv_delete.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The position is read at tap time. A tap that arrives before relayout after a data
              // change gives NO_POSITION and is ignored.
              int pos = getAdapterPosition();
              if (pos == RecyclerView.NO_POSITION) return;
              // DeleteContact is called before removal, so it gets the contact while it still sits
              // at that index. Example: deleting the third row passes that contact with position
              // 2, and then index 2 is removed.
              mDeleteContact.delete(mContactDTOList.get(pos), pos);
              // This list is the object the caller passed to the constructor, so the caller's list
              // also loses the entry.
              mContactDTOList.remove(pos);
              // Rebinds every row, so the rows after the deleted one move up by one position.
              notifyDataSetChanged();
            }
          });
    }
  }
}
