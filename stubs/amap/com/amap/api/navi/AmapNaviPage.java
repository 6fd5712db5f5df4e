// Stand-in for the AMap navigation SDK class AmapNaviPage (not the vendor's code). The real one
// opens AMap's own navigation activity; this one shows nothing: it plans the route on the shared
// AMapNavi (so its listeners get the route callbacks too), reports the result to the page
// callback and, for the NAVI page type, starts navigation (onStartNavi).
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private AmapNaviPage() {
    }

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        AMapNavi.getInstance(context).routeForPage(params.start, params.wayPoints, params.end,
                params.routeStrategy, callback, params.pageType == AmapPageType.NAVI);
    }
}
