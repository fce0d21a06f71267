/* Stand-in for the maker's library com.torroria.appcore (not served): the application context, given by the Application. */
package com.torroria.appcore.utils.system;

import android.content.Context;

public final class AppUtils {
    private static Context context;

    private AppUtils() {
    }

    public static void init(Context context) {
        AppUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
