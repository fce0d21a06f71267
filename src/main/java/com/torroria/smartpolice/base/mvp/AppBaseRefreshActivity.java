package com.torroria.smartpolice.base.mvp;

import com.torroria.uires.widget.recyclerview.RefreshRecyclerView;

/**
 * A screen around a RefreshRecyclerView: the end of each load ends its refresh and load-more.
 */
public abstract class AppBaseRefreshActivity<P extends AppBasePresenter<?>> extends AppBaseActivity<P> {

    protected abstract RefreshRecyclerView bindRefresh();

    @Override
    public void onLoadFinish(boolean success) {
        super.onLoadFinish(success);
        RefreshRecyclerView refresh = bindRefresh();
        if (refresh != null) refresh.finishRefresh();
    }
}
