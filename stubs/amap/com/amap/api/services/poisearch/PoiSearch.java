// Stand-in for the AMap search SDK class PoiSearch (not the vendor's code). AMap's POI search is
// an online service; this one finds the places of the stand-in place table whose name, district
// or address contains the keyword, one page at a time (pages count from 0), and answers on the
// main thread with code 1000 and the same Query object. The city only ranks results in AMap
// unless a city limit is set, and the table holds one city, so it is not used.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        handler.post(() -> {
            List<PlaceTable.Place> found = PlaceTable.search(query.keyword);
            ArrayList<PoiItem> page = new ArrayList<>();
            int from = query.pageNum * query.pageSize;
            for (int i = Math.max(0, from); i < found.size() && i < from + query.pageSize; i++) {
                page.add(found.get(i).toPoiItem());
            }
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(query, page), 1000);
            }
        });
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;
        int pageNum;

        public Query(String query, String ctgr, String city) {
            this.keyword = query;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
