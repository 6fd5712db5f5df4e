// Stand-in for the R class of the MultiStateView library (package com.kennyc.multistateview),
// which is not served. Like the small R classes tools/android-prep.sh writes for each AAR, its
// nested class extends the app's R.id (made non-final there), so R.id.empty is the app's id
// "empty" (declared by the app's res).
package com.kennyc.multistateview;

public final class R {
    private R() {
    }

    public static final class id extends com.peltemex.driver.R.id {
        private id() {
        }
    }
}
