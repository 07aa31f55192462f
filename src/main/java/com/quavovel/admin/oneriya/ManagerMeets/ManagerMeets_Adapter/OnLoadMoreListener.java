/*
 * Declares one no-argument callback, onLoadMore, for implementers to run on demand.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
