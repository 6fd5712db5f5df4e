// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshHeaderCreator
// (com.scwang.smartrefresh.layout.api), which is not served: makes the header of every layout
// that has none of its own.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
