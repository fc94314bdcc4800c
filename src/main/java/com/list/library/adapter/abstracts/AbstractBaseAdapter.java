package com.list.library.adapter.abstracts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the ListView adapters: holds the rows and hands each row view to getItemView.
 */
public abstract class AbstractBaseAdapter<T> extends BaseAdapter {
    protected List<T> list = new ArrayList<T>();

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

    /**
     * Appends a page of rows.
     */
    public void addData(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        list.add(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * Click on a view inside row position; the subclass gets it in onChildClick.
     */
    protected void onChildClick(int position, int viewId) {
    }

    public class ChildClickListener implements View.OnClickListener {
        private int position;

        public ChildClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onChildClick(position, v.getId());
        }
    }
}
