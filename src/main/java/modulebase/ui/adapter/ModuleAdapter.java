/*
 * Base list adapter in which every row comes from one layout id. getItemView inflates a row only
 * when no recycled view is offered, and stores a ModuleHolder as its tag. It then calls bindItem
 * with the holder, item and position for new and recycled rows alike. The holder caches
 * findViewById results per id, so rebinding a row skips repeated lookups.
 */
package modulebase.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

/**
 * 列表适配器：每行由一个布局生成，子类在 bindItem 中经 ModuleHolder 填写该行
 */
public abstract class ModuleAdapter<T> extends AbstractBaseAdapter<T> {
    private final Context context;
    private final int itemLayoutId;

    public ModuleAdapter(Context context, int itemLayoutId) {
        this.context = context;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot false gives the row layout params suited to parent without adding it;
            // the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
            convertView.setTag(new ModuleHolder(convertView));
        }
        // A recycled row still shows the previous item's values, so bindItem has to set every
        // field it uses each time.
        bindItem((ModuleHolder) convertView.getTag(), getItem(position), position);
        return convertView;
    }

    public abstract void bindItem(ModuleHolder holder, T item, int position);

    /**
     * 一行的视图，按 id 查找一次后保留
     */
    public static class ModuleHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<View>();

        ModuleHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                // An id missing from the row gives null; a stored null reads back as a miss, so
                // the lookup repeats on every call.
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }

        /**
         * The view with this id must be a TextView, or the cast throws ClassCastException.
         */
        public void setText(int viewId, CharSequence text) {
            ((TextView) getView(viewId)).setText(text);
        }

        public void setVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
        }
    }
}
