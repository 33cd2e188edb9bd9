/*
 * Finds places for a keyword in a fixed city through Baidu's PoiSearch and returns the chosen
 * place's coordinates. The text watcher drives the screen: empty text shows the saved history, and
 * any other text clears the results, resets the page and searches. Load-more asks for the next
 * page, and results pile up until the text changes. A chosen name is saved into a newline-joined
 * history in preferences, newest first and capped at HISTORY_SIZE.
 */
package com.brileza.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.brileza.MyApplication;
import com.brileza.R;
import com.brileza.activity.base.BaseActivity;
import com.brileza.adapter.MapSearchAdapter;
import com.brileza.view.FlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 地图搜索：按关键字找地点，选中后把它的百度坐标交回地图
 */
public class MapSearchActivity extends BaseActivity {
    /**
     * This is passed as the result code of setResult, so the activity that started this one must
     * compare resultCode, not requestCode, with it.
     */
    private final int REFRESH_CURRENT_LOCATION = 7788945;
    /**
     * The whole history is stored under this key as one string, with names separated by "\n".
     */
    private static final String HISTORY_KEY = "map_search_history";
    private static final int HISTORY_SIZE = 10;

    @BindView(R.id.location_nearby)
    RecyclerView locationNearbyListView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smart_refresh_layout;
    @BindView(R.id.clear_edit)
    ImageView clear_edit;
    @BindView(R.id.history_layout_content)
    FlowLayout history_layout_content;
    @BindView(R.id.history_layout)
    LinearLayout history_layout;
    @BindView(R.id.et_search)
    EditText et_search;

    private PoiSearch mPoiSearch;
    private MapSearchAdapter mAdapter;
    private final List<PoiInfo> mPoiList = new ArrayList<>();
    /**
     * Zero-based page passed to pageNum. Each text change sets it to 0 and each load-more adds 1,
     * so the first pull after a new keyword asks for page 1.
     */
    private int mPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        ButterKnife.bind(this);
        mAdapter = new MapSearchAdapter(this);
        mAdapter.setOnItemClickListener(new MapSearchAdapter.onItemClickListener() {
            @Override
            public void selected(PoiInfo poiInfo) {
                addHistory(poiInfo.getName());
                Intent data = new Intent();
                // The coordinates go back as double extras "lat" and "lng".
                data.putExtra("lat", poiInfo.getLocation().latitude);
                data.putExtra("lng", poiInfo.getLocation().longitude);
                setResult(REFRESH_CURRENT_LOCATION, data);
                finish();
            }
        });
        locationNearbyListView.setLayoutManager(new LinearLayoutManager(this));
        locationNearbyListView.setAdapter(mAdapter);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // The load-more spinner is stopped as soon as any answer arrives.
                smart_refresh_layout.finishLoadmore();
                // Pages are appended, so the list grows across load-mores until afterTextChanged
                // clears it.
                mPoiList.addAll(result.getAllPoi());
                mAdapter.setList(mPoiList);
                // The adapter keeps its last non-empty list, so no places means none shown.
                locationNearbyListView.setVisibility(mPoiList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        smart_refresh_layout.setEnableRefresh(false);
        smart_refresh_layout.setEnableLoadmore(true);
        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPage++;
                search();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes text of spaces only count as empty, the same trim that search
                // applies to the keyword.
                boolean empty = s.toString().trim().isEmpty();
                history_layout.setVisibility(empty ? View.VISIBLE : View.GONE);
                smart_refresh_layout.setVisibility(empty ? View.GONE : View.VISIBLE);
                // Results are cleared and hidden before the new search, so rows for the old
                // keyword never mix with answers for the new one.
                mPoiList.clear();
                locationNearbyListView.setVisibility(View.GONE);
                if (!empty) {
                    mPage = 0;
                    search();
                }
            }
        });
        // This matches what the watcher sets for empty text: history shown, results hidden.
        smart_refresh_layout.setVisibility(View.GONE);
        showHistory();
    }

    private void search() {
        mPoiSearch.searchInCity(new PoiCitySearchOption().city("哈尔滨")
                .keyword(et_search.getText().toString().trim()).pageNum(mPage));
    }

    private List<String> history() {
        String saved = MyApplication.preferences.getData(HISTORY_KEY);
        // The empty check matters because "".split("\n") yields one empty string, which would show
        // as a blank history entry. The list is copied into an ArrayList because Arrays.asList is
        // fixed-size and addHistory removes and inserts.
        return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    private void addHistory(String name) {
        List<String> history = history();
        // Removing before inserting moves a repeated name to the front instead of duplicating it.
        // For example, ["A","B","C"] plus "B" becomes ["B","A","C"].
        history.remove(name);
        history.add(0, name);
        // Only the first HISTORY_SIZE names are kept. With 11 entries, the oldest, which is last,
        // is dropped.
        MyApplication.preferences.setData(HISTORY_KEY, TextUtils.join("\n", history.subList(0, Math.min(HISTORY_SIZE, history.size()))));
    }

    private void showHistory() {
        history_layout_content.removeAllViews();
        for (final String name : history()) {
            TextView item = new TextView(this);
            item.setText(name);
            item.setPadding(16, 8, 16, 8);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text fires the watcher, which runs the search.
                    et_search.setText(name);
                }
            });
            history_layout_content.addView(item);
        }
    }

    @OnClick({R.id.clear_edit, R.id.iv_header_left, R.id.clear_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_edit:
                // Clearing the text goes through the watcher, which shows the history again and
                // empties the results.
                et_search.setText("");
                break;
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.clear_history:
                // An empty string is what history() reads as no entries, so the redraw shows
                // nothing.
                MyApplication.preferences.setData(HISTORY_KEY, "");
                showHistory();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The PoiSearch made in onCreate is released here.
        mPoiSearch.destroy();
        super.onDestroy();
    }
}
