package com.list.library.listener;

/**
 * Refresh and paging callback of the list views and recycler adapters.
 */
public interface OnLoadingListener {
    /**
     * @param isRefresh true: pull-refresh, start again from the first page; false: load the next page
     */
    void onLoading(boolean isRefresh);
}
