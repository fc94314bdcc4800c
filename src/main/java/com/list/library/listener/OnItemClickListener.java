package com.list.library.listener;

import android.view.View;

/**
 * Row click of a recycler adapter.
 */
public interface OnItemClickListener {
    void onItemClickListener(View view, int position);
}
