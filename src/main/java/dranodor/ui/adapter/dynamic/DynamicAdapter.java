/*
 * Binds each DynamicRes to a single text row showing its title, two spaces, then its creation
 * time. The binding casts the row's root view to TextView, so the root of the mdoc_item_dynamic
 * layout must be a TextView.
 */
package dranodor.ui.adapter.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import dranodor.R;
import dranodor.net.res.dynamic.DynamicRes;

/**
 * 首页动态(学术)列表.
 */
public class DynamicAdapter extends AbstractRecyclerAdapter<DynamicRes, BaseHolder> {
    private Context context;

    public DynamicAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_dynamic, null);
        return new BaseHolder(view);
    }

    @Override
    protected void onCreateData(BaseHolder holder, int position) {
        DynamicRes bean = list.get(position);
        ((TextView) holder.itemView).setText(bean.title + "  " + bean.createTime);
    }
}
