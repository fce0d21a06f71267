/* Stand-in for the maker's library com.torroria.appcore (not served): screen units. */
package com.torroria.appcore.utils.system;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * AppUtils.getContext().getResources().getDisplayMetrics().density);
    }
}
