/* Stand-in for the maker's library com.torroria.appcore (not served): what every MVP view offers. */
package com.torroria.appcore.framework.mvp;

public interface IContract {
    interface IMvpView {
        void showLoading();

        void showLoading(String text);

        void hideLoading();

        void onLoadFinish(boolean success);

        void onError(long code, String msg);
    }
}
