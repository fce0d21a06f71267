/* Stand-in for SmartRefreshLayout 1.x (not served): the layout that a refresh or load-more comes from. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
