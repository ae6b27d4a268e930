/*
 * Shows the user's weight records in a list and lets them add or remove entries through the
 * server. attachView wires up the views, binds an adapter to weightRecordArrayList and loads the
 * records. The adapter holds that same list object, so each refresh clears and refills it in place
 * and then calls notifyDataSetChanged. Adding goes through a dialog that posts the typed weight
 * with the stored device MAC address and reloads the whole list on success. Deleting starts from
 * the adapter through onItemClick and removes the row locally once the server confirms, and every
 * request is collected in compositeDisposable, which detachPresenter clears.
 */
package com.callevex.playfit2021.smart.weightrecord;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.base.BaseActivity;
import com.callevex.playfit2021.smart.data.DataManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.injection.component.ActivityComponent;
import com.callevex.playfit2021.smart.injection.util.NetworkUtil;
import com.callevex.playfit2021.smart.model.WeightResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import timber.log.Timber;

public class WeightRecordActivity extends BaseActivity implements RecylerViewItemClick {
    RecyclerView rv_weight_record;
    MaterialButton btn_add;
    /**
     * Set through inject(); every server call in this screen goes through it.
     */
    @Inject
    DataManager dataManager;
    /**
     * Created in attachView, so no request may start before that method has run.
     */
    CompositeDisposable compositeDisposable;
    SharePrefClass sharePrefClass;
    Dialog dialogWeightRecord;
    /**
     * Shared by reference with the adapter, so it must be changed in place with clear, addAll and
     * remove rather than replaced, or the adapter would keep showing the old list.
     */
    ArrayList<WeightResponse.Weight_list> weightRecordArrayList = new ArrayList<>();

    String weight;
    WeightRecordAdapter weightRecordAdapter;
    AppCompatImageView ivBack;

    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void attachView() {
        // Created before getWeightfromServer below, which adds its request to it.
        compositeDisposable = new CompositeDisposable();
        sharePrefClass = new SharePrefClass(this);
        rv_weight_record = findViewById(R.id.rv_weight_record);
        btn_add = findViewById(R.id.btn_add);
        ivBack = findViewById(R.id.ivBack);


        // The adapter must exist before the first fetch so that the fetch's notifyDataSetChanged
        // reaches the RecyclerView.
        setAdapter();

        getWeightfromServer();

        btn_add.setOnClickListener(view -> {
            openDialog();
        });

        ivBack.setOnClickListener(view -> {
            finish();
        });

    }

    @Override
    protected void detachPresenter() {
        // Disposes every in-flight request so no callback touches this screen's views after it is
        // gone; clear() leaves the container usable for later additions.
        compositeDisposable.clear();
    }


    /**
     * Binds the adapter to the shared list with a vertical linear layout; on the first call the
     * list is still empty, so nothing is drawn until a fetch fills it.
     */
    private void setAdapter() {


        weightRecordAdapter = new WeightRecordAdapter(weightRecordArrayList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_weight_record.setLayoutManager(linearLayoutManager);
        rv_weight_record.setItemAnimator(new DefaultItemAnimator());
        rv_weight_record.setAdapter(weightRecordAdapter);


        if (weightRecordAdapter != null)
            weightRecordAdapter.notifyDataSetChanged();


    }

    /**
     * Builds a new dialog on each tap and stores it in dialogWeightRecord, replacing any earlier
     * one; saveWeightToServer later dismisses whichever dialog that field holds.
     */
    private void openDialog() {

        dialogWeightRecord = new Dialog(this);
        dialogWeightRecord.setContentView(R.layout.dialog_layout_weight_record);

        TextView tvSave = dialogWeightRecord.findViewById(R.id.tv_save);
        TextView edtWeight = dialogWeightRecord.findViewById(R.id.edt_weight);

        tvSave.setOnClickListener(view -> {
            weight = edtWeight.getText().toString();

            // Connectivity is checked first, so an offline user sees the connection toast even
            // when the field is empty.
            if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                if (edtWeight.getText().toString().equals("")) {
                    showToast("Please enter weight first");
                } else {
                    JSONObject object = new JSONObject();
                    try {
                        // The text must be a whole number: "72" yields
                        // {"weight":72,"device_mac_address":...}, while "72.5" makes parseInt
                        // throw, the catch below logs it, and nothing is sent.
                        object.put("weight", Integer.parseInt(edtWeight.getText().toString()));
                        object.put("device_mac_address", sharePrefClass.getString(SharePrefClass.Key.MAC_ADDRESS));

                        // The org.json object is printed and reparsed into a Gson JsonObject, the
                        // type saveWeightToServer takes.
                        JsonParser parser = new JsonParser();
                        JsonObject gsonObject = parser.parse(object.toString()).getAsJsonObject();

                        saveWeightToServer(gsonObject);

                    } catch (Exception e) {
                        Timber.d("" + e.getMessage());
                    }
                }

            } else {
                showToast("No internet connection");
            }
        });

        dialogWeightRecord.setCancelable(true);
        dialogWeightRecord.show();

    }


    /**
     * Posts a new entry; on success it closes the dialog and reloads the full list instead of
     * inserting locally, so row order is whatever the server returns.
     */
    private void saveWeightToServer(JsonObject object) {
        showLoading();
        try {
            // Network work runs on the io scheduler and results arrive on the main thread, where
            // the views and the shared list are touched.
            Disposable disposable = dataManager.addWeight(object)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject jsonObject) {
                            hideLoading();
                            dialogWeightRecord.dismiss();
                            getWeightfromServer();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            showToast("Error "+e.getMessage());
                            // For HTTP errors the response body is read and parsed as JSON; read
                            // or parse failures are only printed.
                            if (e instanceof HttpException) {
                                try {
                                    HttpException error = (HttpException) e;
                                    JSONObject jObjError = new JSONObject(error.response().errorBody().string());
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
            compositeDisposable.add(disposable);

        } catch (
                Exception e) {
            // Catches what is thrown while building or subscribing to the request; errors from the
            // request itself reach onError instead.
            e.printStackTrace();
        }
    }


    /**
     * Fetches every record and replaces the list contents with the server's copy.
     */
    private void getWeightfromServer() {
        showLoading();
        try {
            Disposable disposable = dataManager.getWeight()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<WeightResponse>() {
                        @Override
                        public void onSuccess(WeightResponse response) {
                            hideLoading();
                            Timber.d("" + response.toString());

                            // Only status "SUCCESS" with non-null data refreshes the rows; any
                            // other status shows the server's message, and null data leaves the
                            // previous rows in place. The notify below runs in every case.
                            if (response.getStatus().equals("SUCCESS")) {
                                if (response.getData() != null) {
                                    weightRecordArrayList.clear();
                                    // getWeight_list() yields an array, wrapped by Arrays.asList
                                    // so addAll can copy it into the shared list.
                                    weightRecordArrayList.addAll(Arrays.asList(response.getData().getWeight_list()));
                                } else {
                                    showToast("Weight record empty");
                                }
                            } else {
                                showToast(response.getMsg());

                            }

                            if (weightRecordAdapter != null)
                                weightRecordAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            showToast("Error "+e.getMessage());
                            if (e instanceof HttpException) {
                                try {
                                    HttpException error = (HttpException) e;
                                    JSONObject jObjError = new JSONObject(error.response().errorBody().string());
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
            compositeDisposable.add(disposable);

        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the delete request and, once it succeeds, removes the row at pos, the adapter position
     * captured when the delete icon was tapped.
     */
    private void deleteWeightFromServer(JsonObject object, int pos) {
        showLoading();
        try {
            Disposable disposable = dataManager.deleteWeight(object)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject jsonObject) {
                            Timber.d("succes " + jsonObject);
                            hideLoading();

                            if (weightRecordAdapter != null) {
                                try {
                                    // remove(int) drops by index; an out-of-range index throws and
                                    // the empty catch swallows it, leaving the list as it was.
                                    weightRecordArrayList.remove(pos);
                                    weightRecordAdapter.notifyDataSetChanged();
                                } catch (Exception e) {

                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // No toast is shown on this path; the loader is hidden and an HTTP
                            // error body is read and parsed.
                            hideLoading();
                            if (e instanceof HttpException) {
                                try {
                                    HttpException error = (HttpException) e;
                                    JSONObject jObjError = new JSONObject(error.response().errorBody().string());
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
            compositeDisposable.add(disposable);

        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(String dataId, int position) {

        if (dataId != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("data_id", dataId);
                JsonParser parser = new JsonParser();
                JsonObject gsonObject = parser.parse(object.toString()).getAsJsonObject();

                deleteWeightFromServer(gsonObject, position);

            } catch (Exception e) {
                Timber.d("" + e.getMessage());
            }

        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_weight_record;
    }
}
