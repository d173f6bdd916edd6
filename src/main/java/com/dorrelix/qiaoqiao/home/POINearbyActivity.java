/*
 * Lists points of interest near a position passed in the launching intent, with a text box for a
 * search keyword. onCreate reads latitude and longitude, sets up the header, back button and list,
 * attaches a keyword watcher and runs a first search. loadNearbyPois builds a GET path from the
 * keyword and coordinates; on a successful reply it replaces the contents of poiList, the list the
 * adapter displays, and refreshes the adapter.
 */
package com.dorrelix.qiaoqiao.home;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.adapter.POINearbyAdapter;
import com.dorrelix.qiaoqiao.home.bean.POINearbyBean;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import unnamed.ApiClient;
import unnamed.KeywordTextWatcher;
import unnamed.NearbyItemClickListener;
import unnamed.FinishOnClickListener;
import unnamed.StatusBarUtils;
import unnamed.StringHelper;

public class POINearbyActivity extends BaseActivity {

    /**
     * Read once from the intent extras in onCreate; 0.0 when an extra is absent.
     */
    public double latitude;
    public double longitude;
    public POINearbyAdapter poiAdapter;
    public List<POINearbyBean.POIBean> poiList;
    /**
     * Starts null; loadNearbyPois turns null or empty into an empty string before building the
     * request.
     */
    public String keyword;
    public EditText searchInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_poi);
        this.latitude = getIntent().getDoubleExtra("latitude", 0.0D);
        this.longitude = getIntent().getDoubleExtra("longitude", 0.0D);
        RelativeLayout layout = findViewById(R.id.fl_header);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout.getLayoutParams());
        // A top margin of the status bar height pushes the header below it; the new LayoutParams
        // copy the existing width and height before the margin is set.
        layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        layout.setLayoutParams(layoutParams);
        findViewById(R.id.action_back).setOnClickListener(new FinishOnClickListener(this));
        this.searchInput = findViewById(R.id.nearby_poi_search_input);
        RecyclerView recyclerView = findViewById(R.id.display);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<POINearbyBean.POIBean> list = new ArrayList<POINearbyBean.POIBean>();
        // poiList and the adapter share one list, so the success callback can refill it in place.
        this.poiList = list;
        this.poiAdapter = new POINearbyAdapter(this, list);
        this.poiAdapter.setItemClickListener(new NearbyItemClickListener(this));
        recyclerView.setAdapter(this.poiAdapter);
        this.searchInput.addTextChangedListener(new KeywordTextWatcher(this));
        this.loadNearbyPois();
    }

    public final void loadNearbyPois() {
        // Null and empty both become an empty string, so the query ends up as keyword= with
        // nothing after it, not the text null.
        if (TextUtils.isEmpty(this.keyword)) {
            this.keyword = "";
        }

        // Coordinates are rounded to two decimals with Locale.US so the separator is always a dot;
        // for example latitude 31.2364 and longitude 121.4787 give
        // latitude=31.24&longitude=121.48, and the keyword "tea shop" is sent as tea%20shop.
        String requestPath = StringHelper.createBuilderFrom("square/poi/nearby?keyword=").append(Uri.encode(this.keyword)).append("&latitude=").append(String.format(Locale.US, "%.2f", this.latitude)).append("&longitude=").append(String.format(Locale.US, "%.2f", this.longitude)).toString();
        // Throws NullPointerException at once if no ApiClient instance is available, before the
        // callback is built.
        Objects.requireNonNull(ApiClient.getInstance());
        RespCallback respCallback = new RespCallback() {
            @Override
            public void onSucceed(String response) {
                DataResp resp = JSON.parseObject(response, new TypeReference<DataResp<POINearbyBean>>(DataResp.class) {
                });
                // The list is cleared only on a successful response, so an unsuccessful one leaves
                // the previous results on screen.
                if (resp.isSuccess()) {
                    POINearbyActivity.this.poiList.clear();
                    // The cast is needed because resp is declared with the raw DataResp type, so
                    // getData is not typed.
                    POINearbyBean data = (POINearbyBean) resp.getData();
                    POINearbyActivity.this.poiList.addAll(data.getPois());
                    POINearbyActivity.this.poiAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(int statusCode, Exception ex) {

            }
        };
        // Sends the request; results arrive only through respCallback.
        ApiClient.getInstance().get2(requestPath, respCallback);
    }
}
