/* Stand-in for the maker's library com.torroria.appcore (not served): hooks into the Application's life. */
package com.torroria.appcore.framework.app.lifecycle;

import android.app.Application;
import android.content.Context;

public interface IAppLifeCycle {
    void attachBaseContext(Context base);

    void onCreate(Application application);

    void onTerminate(Application application);
}
