/*
 * Shows search history strings. Each row has a delete icon and a clickable body that share one
 * click handler. A delete tap removes the string and refreshes before the listener is told; a body
 * tap only notifies the listener. The listener gets the tapped view, so a caller can tell the two
 * cases apart by its id.
 */
package dranodor.ui.adapter.query;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import dranodor.R;

/**
 * 搜索医生：历史记录；删除一行时先从列表移除再回调.
 */
public class DocHistoryAdapter extends AbstractBaseAdapter<String> {
    private Context context;
    private HistoryItemListener onHistoryItemListener;

    public DocHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setOnHistoryItemListener(HistoryItemListener onHistoryItemListener) {
        this.onHistoryItemListener = onHistoryItemListener;
    }

    @Override
    protected View getItemView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_doc_history, null);
        }
        ((TextView) view.findViewById(R.id.history_tv)).setText(list.get(position));
        // A new handler is built on each bind and captures that bind's position, so a recycled row
        // reports its current position.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.del_history_iv) {
                    // By the time the listener runs, the entry is gone; the position it receives
                    // is the removed entry's former index, so the deleted text can no longer be
                    // read from the list there.
                    list.remove(position);
                    notifyDataSetChanged();
                }
                if (onHistoryItemListener != null) {
                    onHistoryItemListener.setonItemHistory(v, position);
                }
            }
        };
        view.findViewById(R.id.del_history_iv).setOnClickListener(click);
        view.findViewById(R.id.item_ll).setOnClickListener(click);
        return view;
    }

    public interface HistoryItemListener {
        void setonItemHistory(View view, int position);
    }
}
