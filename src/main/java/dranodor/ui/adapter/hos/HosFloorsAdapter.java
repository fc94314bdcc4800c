/*
 * Shows a floor directory as one flat list of TagItem entries. Group items are floor headings
 * rendered as the title plus "F", and other items are FloorItem entries listed under them. Each
 * row inflates one layout holding both a group part and a child part, and binding shows exactly
 * one of them. The tag view built by getTagView reuses that layout with the child part hidden, and
 * onUpdateTagData writes a position's floor label into it.
 */
package dranodor.ui.adapter.hos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractTagRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.bean.TagItem;

import dranodor.R;
import dranodor.ui.bean.FloorItem;

public class HosFloorsAdapter extends AbstractTagRecyclerAdapter<HosFloorsAdapter.FloorHolder> {

    public HosFloorsAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected int getChildCount() {
        return list.size();
    }

    @Override
    protected FloorHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mdoc_item_hos_floor, parent, false);
        return new FloorHolder(view);
    }

    @Override
    protected void onCreateData(FloorHolder holder, int position) {
        TagItem floorItem = list.get(position);

        // Every bind sets both parts' visibility, since a recycled holder may last have shown the
        // other kind of item.
        if (floorItem.isGroup()) {
            setGroupView(holder, floorItem);
        } else {
            setChiledView(holder, floorItem);
        }
    }

    public void setGroupView(FloorHolder holder, TagItem action) {
        holder.childView.setVisibility(View.GONE);
        holder.groupView.setVisibility(View.VISIBLE);
        // A title of "3" is shown as "3F".
        holder.groupMsgView.setText(action.getTitle() + "F");
    }

    public void setChiledView(FloorHolder holder, TagItem action) {
        // Any non-group item must be a FloorItem, or this cast throws ClassCastException.
        FloorItem floorItem = (FloorItem) action;
        // The divider line is hidden for the item whose index is 0 and shown for all others.
        holder.lineView.setVisibility(floorItem.index == 0 ? View.GONE : View.VISIBLE);
        holder.childView.setVisibility(View.VISIBLE);
        holder.groupView.setVisibility(View.GONE);
        holder.childMsgView.setText(action.getTitle());
    }


    @Override
    public void onUpdateTagData(int position, View tagView) {
        TagItem action = list.get(position);
        // Uses the title of whatever item sits at position, group or child, and appends "F" just
        // as setGroupView does.
        TextView floorView = (TextView) tagView.findViewById(R.id.group_msg_tv);
        floorView.setText(action.getTitle() + "F");
    }

    @Override
    public View getTagView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_hos_floor, null);
        View viewById = view.findViewById(R.id.chiled_view);
        viewById.setVisibility(View.GONE);
        return view;
    }


    /**
     * 列表内部类
     */
    class FloorHolder extends BaseHolder {
        View childView;
        TextView childMsgView;
        View groupView;
        TextView groupMsgView;
        View lineView;

        public FloorHolder(View itemView) {
            super(itemView);
            groupView = itemView.findViewById(R.id.group_view);
            childView = itemView.findViewById(R.id.chiled_view);
            groupMsgView = (TextView) itemView.findViewById(R.id.group_msg_tv);
            childMsgView = (TextView) itemView.findViewById(R.id.chiled_msg_tv);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }
}
