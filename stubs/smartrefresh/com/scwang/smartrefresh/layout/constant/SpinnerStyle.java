// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (com.scwang.smartrefresh.layout.constant),
// which is not served. Translate: the header moves down with the content (the only style here).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
