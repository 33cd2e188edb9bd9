/*
 * Stand-in for the Baidu POI search service (a server, not reachable here): it searches the small
 * place file places.json beside it by keyword in name or address, within the city when one is
 * given, and answers one page (pageNum from 0) on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static JsonObject[] places;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by plain substring against the local places.json instead of querying the Baidu
     * search service, so results depend only on that file.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (JsonObject place : places()) {
            String name = place.get("name").getAsString();
            String address = place.get("address").getAsString();
            String city = place.get("city").getAsString();
            if ((name.contains(option.keyword) || address.contains(option.keyword))
                    && (option.city.isEmpty() || city.contains(option.city))) {
                PoiInfo info = new PoiInfo();
                info.name = name;
                info.address = address;
                info.location = new LatLng(place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
                found.add(info);
            }
        }
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        final PoiResult result = new PoiResult(found.subList(from, Math.min(found.size(), from + option.pageCapacity)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static synchronized JsonObject[] places() {
        if (places == null) {
            places = new Gson().fromJson(new InputStreamReader(PoiSearch.class.getResourceAsStream("places.json"),
                    StandardCharsets.UTF_8), JsonObject[].class);
        }
        return places;
    }
}
