package com.torroria.uires.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A RecyclerView with pull to refresh and load more: scrolling down past the last row asks for more,
 * once at a time, until finishLoadMore(true) says there is none; a refresh asks again from the start.
 * New rows in the adapter, or finishRefresh(), end a refresh or a load-more.
 */
public class RefreshRecyclerView extends SwipeRefreshLayout implements RefreshLayout {
    private final RecyclerView recyclerView;
    private OnRefreshLoadMoreListener listener;
    private boolean loadingMore;
    private boolean noMoreData;

    private final RecyclerView.AdapterDataObserver loaded = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            finishRefresh();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            finishRefresh();
        }
    };

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // a pull is already showing its refresh: autoRefresh() only asks the listener
        setOnRefreshListener(this::autoRefresh);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1) && !loadingMore && !noMoreData && !isRefreshing() && listener != null) {
                    loadingMore = true;
                    listener.onLoadMore(RefreshRecyclerView.this);
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        RecyclerView.Adapter<?> old = recyclerView.getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(loaded);
        adapter.registerAdapterDataObserver(loaded);
        recyclerView.setAdapter(adapter);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Shows the refresh and asks the listener for it, as a pull does. */
    public void autoRefresh() {
        setRefreshing(true);
        noMoreData = false;
        if (listener != null) listener.onRefresh(this);
    }

    public void finishRefresh() {
        setRefreshing(false);
        loadingMore = false;
    }

    /** Ends a load-more; with noMoreData, no more is asked for until the next refresh. */
    public void finishLoadMore(boolean noMoreData) {
        loadingMore = false;
        if (noMoreData) this.noMoreData = true;
    }
}
