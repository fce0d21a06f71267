package com.torroria.smartpolice.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torroria.appcore.framework.mvp.IContract;
import com.torroria.smartpolice.R;
import com.torroria.smartpolice.widget.MenuToolbar;
import com.torroria.uires.msgwindow.Toaster;

/**
 * Base of every screen: it shows bindContentRes(), makes its presenter, then runs initVariable(),
 * initView() and loadData() in that order.
 */
public abstract class AppBaseActivity<P extends AppBasePresenter<?>> extends AppCompatActivity implements IContract.IMvpView {

    /**
     * What injectPresenter() gave: null for a screen without one.
     */
    protected P mPresenter;

    /**
     * The layout's toolbar (id toolbar), or null when it has none.
     */
    @Nullable
    protected MenuToolbar mToolbar;

    private MaterialDialog loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindContentRes());
        mToolbar = findViewById(R.id.toolbar);
        mPresenter = injectPresenter();
        initVariable();
        initView();
        loadData();
    }

    protected abstract int bindContentRes();

    protected abstract P injectPresenter();

    protected abstract void initVariable();

    protected abstract void initView();

    protected abstract void loadData();

    /**
     * Hides from (when given) and shows to in containerId, adding it there the first time.
     */
    protected void switchFragment(int containerId, @Nullable Fragment from, Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from != null) transaction.hide(from);
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to);
        }
        transaction.commit();
    }

    @Override
    public void showLoading() {
        showLoading("加载中···");
    }

    @Override
    public void showLoading(String text) {
        hideLoading();
        loading = new MaterialDialog.Builder(this).content(text).progress(true, 0).cancelable(false).show();
    }

    @Override
    public void hideLoading() {
        if (loading != null) loading.dismiss();
        loading = null;
    }

    @Override
    public void onLoadFinish(boolean success) {
        hideLoading();
    }

    @Override
    public void onError(long code, String msg) {
        hideLoading();
        Toaster.Companion.msg(msg).showError();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (mPresenter != null) mPresenter.detach();
        super.onDestroy();
    }
}
