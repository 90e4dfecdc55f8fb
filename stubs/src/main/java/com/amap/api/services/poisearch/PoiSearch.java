/* Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch): searches the place list in stubs/ instead of AMap's service. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Keyword search over {@link PlaceList}: a place matches when its title or snippet contains the
 * (non-empty) keyword; the places of the query's city (a city code, when given) come first, then
 * the others. The answer comes on the main thread through onPoiSearched(result, 1000).
 */
public class PoiSearch {

    private static final int CODE_SUCCESS = 1000;

    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        ArrayList<PoiItem> matches = new ArrayList<>();
        ArrayList<PoiItem> otherCities = new ArrayList<>();
        for (PoiItem item : PlaceList.all()) {
            boolean keywordMatch = !q.keyword.isEmpty()
                    && (item.getTitle().contains(q.keyword) || item.getSnippet().contains(q.keyword));
            // Only a city code matches here; the real search also takes a city name or adcode.
            boolean cityMatch = q.city == null || q.city.isEmpty() || q.city.equals(item.getCityCode());
            if (keywordMatch) {
                (cityMatch ? matches : otherCities).add(item);
            }
        }
        matches.addAll(otherCities);
        // Pages count from 0.
        int from = Math.min(q.pageNum * q.pageSize, matches.size());
        int to = Math.min(from + q.pageSize, matches.size());
        final PoiResult result = new PoiResult(q, new ArrayList<>(matches.subList(from, to)));
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onPoiSearched(result, CODE_SUCCESS);
            }
        });
    }

    /**
     * Search terms: keyword, type (category, not used by the place list) and city (a city code,
     * empty for all); 20 results a page, page 0 first.
     */
    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query other = (Query) o;
            return Objects.equals(keyword, other.keyword) && Objects.equals(type, other.type)
                    && Objects.equals(city, other.city)
                    && pageSize == other.pageSize && pageNum == other.pageNum;
        }

        @Override
        public int hashCode() {
            return Objects.hash(keyword, type, city, pageSize, pageNum);
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
