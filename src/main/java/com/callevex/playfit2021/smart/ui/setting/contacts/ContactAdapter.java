/*
 * Shows contacts in a RecyclerView, one row each with the first letter of the name, the name, the
 * number and a check mark for selected entries. A tap on a row toggles that contact. Each toggle
 * updates the contact's selected flag, the shared selectedContactList and selectedItemCount
 * together. A new selection is refused with a toast once the limit is reached, and the limit
 * depends on the connected device type reported by SdKManager. After each change, the new count
 * goes to ItemSelectedCallBack and every row is rebound. Both lists are the caller's own objects,
 * so the caller sees these changes directly.
 */
package com.callevex.playfit2021.smart.ui.setting.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.util.SdKManager;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactListViewHolder> {

  public static final String TAG = "ContactAdapter";
  private Context mContext;
  private List<ContactDTO> mContactDTOList;
  private ItemSelectedCallBack mItemSelectedCallBack;
  private List<ContactDTO> selectedContactList;
  /**
   * Starts from the value passed to the constructor and changes only through taps. The caller must
   * pass the number of contacts already selected, or the limit check counts from the wrong base.
   */
  private int selectedItemCount;

  public ContactAdapter(
          Context mContext,
          List<ContactDTO> mContactDTOList,
          List<ContactDTO> selectedContactList,
          int selectedItemCount,
          ItemSelectedCallBack mItemSelectedCallBack) {
    this.mContext = mContext;
    this.mContactDTOList = mContactDTOList;
    this.selectedContactList = selectedContactList;
    this.mItemSelectedCallBack = mItemSelectedCallBack;
    this.selectedItemCount = selectedItemCount;
  }

  @NonNull
  @Override
  public ContactListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ContactListViewHolder(
            LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_contact_list, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ContactListViewHolder holder, int position) {

    // Each contact's name must be non-null and non-empty, because charAt(0) on an empty string
    // throws StringIndexOutOfBoundsException.
    holder.tvChar.setText(String.valueOf(mContactDTOList.get(position).getName().charAt(0)));
    holder.tvName.setText(mContactDTOList.get(position).getName());
    holder.tvNumber.setText(mContactDTOList.get(position).getNumber());
    // Rows are recycled, so the check mark must be set in both branches. Otherwise a reused row
    // could keep the mark of the contact it showed before.
    if (mContactDTOList.get(position).isSelected()) {
      holder.iv_check.setVisibility(View.VISIBLE);
    } else {
      holder.iv_check.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return mContactDTOList.size();
  }

  public interface ItemSelectedCallBack {
    void itemCount(int count);
  }

  public class ContactListViewHolder extends RecyclerView.ViewHolder {
    TextView tvName;
    TextView tvChar;
    TextView tvNumber;
    ImageView iv_check;
    CardView cvContacts;

    public ContactListViewHolder(@NonNull View itemView) {
      super(itemView);

      tvName = itemView.findViewById(R.id.tv_name);
      tvChar = itemView.findViewById(R.id.tv_char);
      tvNumber = itemView.findViewById(R.id.tv_number);
      iv_check = itemView.findViewById(R.id.iv_check);
      cvContacts = itemView.findViewById(R.id.cvContacts);
      cvContacts.setDrawingCacheEnabled(true);

      itemView.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // The adapter position is read at tap time, so the click acts on whatever item
                  // the row now shows. A tap before relayout after a data change is ignored.
                  int pos = getAdapterPosition();
                  if (pos == RecyclerView.NO_POSITION) return;
                  if (mContactDTOList.get(pos).isSelected()) {
                    mContactDTOList.get(pos).setSelected(false);
                    selectedItemCount--;
                    // List.remove(Object) removes the first element that is equal by
                    // ContactDTO.equals, so the outcome depends on how that class defines
                    // equality.
                    selectedContactList.remove(mContactDTOList.get(pos));
                  } else {
                    // The selection limit depends on the connected device type.
                    if (SdKManager.isGloryfitConnected()) {
                      if (SdKManager.isDeviceFlaunt()) {
                        // The limit is reached when the count equals the cap. Example: with 100
                        // contacts selected on this device type, the 101st tap shows the toast and
                        // returns before any flag, list, count or callback change.
                        if (selectedItemCount == 100) {
                          Toast.makeText(
                                  mContext,
                                  "you can only select 100 contacts at most",
                                  Toast.LENGTH_SHORT)
                                  .show();
                          return;
                        }
                      } else {
                        if (selectedItemCount == 8) {
                          Toast.makeText(
                                  mContext,
                                  "you can only select 8 contacts at most",
                                  Toast.LENGTH_SHORT)
                                  .show();
                          return;
                        }
                      }
                    } else {
                      if (selectedItemCount == 8) {
                        Toast.makeText(
                                mContext, "you can only select 8 contacts at most", Toast.LENGTH_SHORT)
                                .show();
                        return;
                      }
                    }
                    mContactDTOList.get(pos).setSelected(true);
                    selectedItemCount++;
                    ContactDTO contactDTO = mContactDTOList.get(pos);
                    selectedContactList.add(contactDTO);
                  }
                  // Runs on both the select and the deselect path, so the caller always gets the
                  // count after the change. It is skipped only when the limit toast returns early.
                  mItemSelectedCallBack.itemCount(selectedItemCount);
                  // Rebinds every row so that check marks follow the updated selected flags.
                  notifyDataSetChanged();
                }
              });
    }
  }
}
