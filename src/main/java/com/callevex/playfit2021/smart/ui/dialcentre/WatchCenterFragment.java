/*
 * Lists the server's watch faces for the connected device in a grid, 20 per request. Each page's
 * next_id is the cursor for the next request. Pull-up calls `load`, which appends the page to
 * `dials` and refreshes the adapter and the empty tip. `loading` ensures only one request is in
 * flight at a time. Tapping a face checks the watch connection and the network, then opens the
 * transfer dialog. The protected hooks let a subclass change the layout, the request, the
 * connection check and the dialog.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.remote.NetworkManagerService;
import com.callevex.playfit2021.smart.ui.dialcentre.models.OnlineWatchModelResponse;
import com.callevex.playfit2021.smart.ui.dialcentre.models.SlimData;
import com.callevex.playfit2021.smart.util.PullToRefreshLayout;
import com.callevex.playfit2021.smart.util.SdKManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * The server's watch faces for the connected watch (api/v5/dial-center), 20 a page from next_id:
 * pull up for the next page; a tap installs the face (WatchTransferDialog, GloryFit here).
 */
public class WatchCenterFragment extends Fragment {
    /**
     * `getInstance` hands out this one shared fragment while it exists.
     */
    private static WatchCenterFragment instance;
    public GridView xxListView;
    public RelativeLayout no_dial_tip;
    public PullToRefreshLayout refresh_view;
    private Unbinder unbinder;
    private final List<SlimData> dials = new ArrayList<>();
    private final DialAdapter adapter = new DialAdapter();
    /**
     * Zero asks for the first page. A negative value stops load-more from requesting anything.
     */
    private int nextId;
    /**
     * Set while a request is in flight, so extra pull-ups do not fetch the same page twice.
     */
    private boolean loading;

    public static WatchCenterFragment getInstance() {
        if (instance == null) {
            instance = new WatchCenterFragment();
        }
        return instance;
    }

    protected int getLayout() {
        return R.layout.fragment_dial_center;
    }

    protected Call<ResponseBody> getDials(NetworkManagerService service, int nextId) {
        // Page size "20", no value for the second argument, the connected device's name, and the
        // page cursor.
        return service.getDials("20", null, SdKManager.getDeviceName(), nextId);
    }

    protected boolean isWatchConnected() {
        return SdKManager.isGloryfitConnected();
    }

    protected WatchTransferDialog transferDialog(SlimData face) {
        // The completion callback does nothing here.
        return new WatchTransferDialog(requireActivity(), WatchTransferDialog.Status.NotStart, face, () -> {
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        xxListView.setAdapter(adapter);
        xxListView.setOnItemClickListener((parent, item, position, id) -> install(dials.get(position)));
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                // Pull-down only closes its indicator; it does not reload the list.
                layout.refreshFinish(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                // The indicator closes at once, before the next page arrives.
                layout.loadmoreFinish(0);
                if (nextId >= 0) load();
            }
        });
        // The fragment instance is reused when its view is rebuilt, so the list and cursor restart
        // from the first page.
        dials.clear();
        nextId = 0;
        showTip();
        // When offline, alert type 2 is shown and nothing is requested until a later pull-up.
        if (NetworkUtils.getInstance(requireContext()).isNetworkAvailable()) {
            load();
        } else {
            ShowAlphaDialog.show(2, requireContext());
        }
        return view;
    }

    private void load() {
        if (loading) return;
        loading = true;
        getDials(SmartApplication.createRetroFit(), nextId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Cleared before anything else, so any outcome allows the next load.
                loading = false;
                // A failed status is dropped without a message, and `nextId` is unchanged, so the
                // next pull-up asks for the same page again.
                if (!response.isSuccessful()) return;
                try {
                    OnlineWatchModelResponse page = new Gson().fromJson(response.body().string(), OnlineWatchModelResponse.class);
                    dials.addAll(page.getData());
                    // The server's next_id becomes the cursor; a negative value ends paging.
                    nextId = page.getNext_id();
                    adapter.notifyDataSetChanged();
                    showTip();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading = false;
                Timber.e(t);
            }
        });
    }

    private void install(SlimData face) {
        // The watch connection is checked before the network, so with both missing only the "not
        // connected" notice appears.
        if (!isWatchConnected()) {
            ShowAlphaDialog.show(1, requireContext());
        } else if (!NetworkUtils.getInstance(requireContext()).isNetworkAvailable()) {
            ShowAlphaDialog.show(2, requireContext());
        } else {
            transferDialog(face).show();
        }
    }

    private void showTip() {
        // The tip view may be null when this runs, for instance when a response arrives after the
        // view is gone; the tip is then skipped.
        if (no_dial_tip != null) {
            no_dial_tip.setVisibility(dials.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Reads `dials` directly, so the grid always matches the pages loaded so far.
     */
    private class DialAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dials.size();
        }

        @Override
        public Object getItem(int position) {
            return dials.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.xxitemwatch, parent, false);
            RoundedImageView ivBiaoPan = item.findViewById(R.id.ivBiaoPan);
            SlimData face = dials.get(position);
            // Faces whose type is "circle", in any letter case, are drawn oval; all other faces
            // stay rectangular.
            ivBiaoPan.setOval("circle".equalsIgnoreCase(face.getType()));
            BitmapUtil.loadBitmap(parent.getContext(), face.getThumbnail_url(), ivBiaoPan);
            return item;
        }
    }
}
