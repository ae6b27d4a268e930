/*
 * Lets the user pick phone contacts and stores the choice through SdKManager. initViews wires the
 * views and builds the adapter over mContactDTOList with the stored selection, then checks the
 * contacts permission. Once the permission is held, FetchContacts loads the contacts
 * asynchronously and the result fills both the visible list and backupList. The search box filters
 * by rebuilding the visible list from backupList, so backupList must stay the full set. Done
 * writes the selection back and returns RESULT_OK, while back finishes with no result set.
 */
package com.callevex.playfit2021.smart.ui.setting.contacts;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.SdKManager;

import java.util.ArrayList;
import java.util.List;

public class SelectsContactsActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "SelectsContactsActivity";
    AppCompatImageView ivBack;
    private ContactAdapter mContactAdapter;
    private RecyclerView rvContacts;
    /**
     * The list the adapter renders. Filtering clears and refills it in place, so the adapter keeps
     * the same reference.
     */
    private final List<ContactDTO> mContactDTOList = new ArrayList<>();
    /**
     * Unfiltered copy of every fetched contact, and the only source the search filter reads. Until
     * a fetch completes it is empty, so a query typed earlier shows no rows.
     */
    private final List<ContactDTO> backupList = new ArrayList<>();
    private EditText edtSearch;
    /**
     * Stored selection loaded in initViews. The same list object is handed to the adapter and is
     * the list finishScreen saves.
     */
    private List<ContactDTO> selectedContactList;
    private TextView tv_selected_number, tv_done;
    private ProgressDialog progressDialog;
    private FetchContacts mFetchContacts;

    @Override
    protected int getLayout() {
        return R.layout.activity_select_contacts;
    }


    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }


    @Override
    protected void detachPresenter() {
    }

    @Override
    protected void attachView() {
        initViews();
    }


    private void initViews() {
        rvContacts = findViewById(R.id.rv_contacts);
        ivBack = findViewById(R.id.iv_back);
        edtSearch = findViewById(R.id.edt_search);
        tv_selected_number = findViewById(R.id.tv_selected_number);
        tv_done = findViewById(R.id.tv_done);

        ivBack.setOnClickListener(this);
        tv_done.setOnClickListener(this);

        // Must be read before setupRecycleView, which passes this list to the adapter.
        selectedContactList = SdKManager.getContactList(sharePrefClass);

        setupRecycleView();
        // When permission is missing this only asks for it; the contacts load once it is granted.
        checkPermission();
        filterList();
    }

    /**
     * Shows a loading dialog, then fetches the contacts. The callback hides the dialog, shows a
     * toast when nothing came back and appends the results to the visible list.
     */
    private void fetchContcts() {
        progressDialog = CommonUtils.showLoadingDialog(this);
        mFetchContacts = new FetchContacts();
        mFetchContacts.FetchAllContacts(this, sharePrefClass, new FetchContacts.FetchContactInterface() {
            @Override
            public void onFetchContactComplete(ArrayList<ContactDTO> list) {


                hideProgressDialog(progressDialog);
                if (list.size() == 0) {
                    Toast.makeText(SelectsContactsActivity.this, "No phone contact found.", Toast.LENGTH_SHORT).show();
                }
                // Order matters: backupList is filled from mContactDTOList after this add, so both
                // start with the same contacts.
                mContactDTOList.addAll(list);
                mContactAdapter.notifyDataSetChanged();
                backupList.addAll(mContactDTOList);
            }
        });
    }

    /**
     * Filters on every edit with a case-insensitive substring match on the contact name. For
     * example, "AN" becomes "an" and keeps "Dan" and "Anna" but drops "Bob".
     */
    private void filterList() {

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                List<ContactDTO> tempFilterList = new ArrayList<>();
                // Copying backupList first means each edit filters the full set, not the previous
                // result, so deleting characters widens the list again.
                tempFilterList.addAll(backupList);
                mContactDTOList.clear();
                // An empty box restores every contact.
                if (text.isEmpty()) {
                    addAllDataToList();
                } else {
                    text = text.toLowerCase();
                    for (int i = 0; i < tempFilterList.size(); i++) {
                        if (tempFilterList.get(i).getName().toLowerCase().contains(text)) {
                            mContactDTOList.add(tempFilterList.get(i));
                        }
                    }
                }
                mContactAdapter.notifyDataSetChanged();
            }
        });
    }

    private void addAllDataToList() {
        mContactDTOList.addAll(backupList);
        mContactAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the contacts right away when READ_CONTACTS is already granted. Otherwise the load
     * waits for onRequestPermissionsResult.
     */
    private void checkPermission() {
        if (!hasPhoneContactsPermission(Manifest.permission.READ_CONTACTS)) {
            requestPermission(Manifest.permission.READ_CONTACTS);
        } else {
            fetchContcts();
        }
    }

    private void setupRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        rvContacts.setLayoutManager(layoutManager);
        // The adapter gets the starting count from storage and reports changes through itemCount,
        // shown in brackets, for example "(3)".
        mContactAdapter = new ContactAdapter(this, mContactDTOList, selectedContactList, SdKManager.getContactCount(sharePrefClass), new ContactAdapter.ItemSelectedCallBack() {
            @Override
            public void itemCount(int itemCount) {
                tv_selected_number.setText("(" + itemCount + ")");
            }
        });
        rvContacts.setAdapter(mContactAdapter);
        tv_selected_number.setText("(" + SdKManager.getContactCount(sharePrefClass) + ")");
    }


    private boolean hasPhoneContactsPermission(String permission) {
        return ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String permission) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts on the first result only, matching the single permission requested. An empty result
        // array, as when the request is interrupted, does nothing, and the request code is not
        // checked.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchContcts();
            } else {
                Toast.makeText(getApplicationContext(), "You denied permission.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_done:
                finishScreen();
                break;
        }
    }

    /**
     * Clears the stored list before saving so contacts dropped from the selection do not remain.
     * The intent carries no extras, only RESULT_OK.
     */
    private void finishScreen() {
        SdKManager.clearContactList(sharePrefClass);
        SdKManager.saveContact(selectedContactList, sharePrefClass);
        Intent intent1 = new Intent();
        setResult(Activity.RESULT_OK, intent1);
        finish();
    }


}
