package com.list.library.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.list.library.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the RecyclerView adapters: holds the rows, builds holders through onCreateHolder,
 * binds them through onCreateData and reports row clicks when they are switched on.
 */
public abstract class BaseRecyclerAdapter<T, H extends BaseHolder> extends RecyclerView.Adapter<H> {
    protected List<T> list = new ArrayList<T>();
    private boolean isItemClick;
    private OnItemClickListener onItemClickListener;

    /**
     * Replaces the rows; null gives an empty list.
     */
    public void setData(List<T> data) {
        list = new ArrayList<T>();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * true: a row tap goes to onItemViewClick.
     */
    public void setOnItemClickListener(boolean isItemClick) {
        this.isItemClick = isItemClick;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        isItemClick = true;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(H holder, final int position) {
        onCreateData(holder, position);
        if (!isItemClick) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClick(v, position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(v, position);
                }
            }
        });
    }

    protected abstract H onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onCreateData(H holder, int position);

    /**
     * Row tap, when switched on with setOnItemClickListener.
     */
    public void onItemViewClick(View view, int position) {
    }

    /**
     * Tap on a view inside a row that has an OnViewClickListener.
     */
    public void onViewClick(View view, int position, int other) {
    }

    public class OnViewClickListener implements View.OnClickListener {
        private int position;

        public OnViewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onViewClick(v, position, -1);
        }
    }
}
