/*
 * A recycler row holder that looks up child views inside its own row view.
 */
package com.list.library.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of the recycler adapters.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * The search stays within itemView only.
     */
    protected View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
