/*
 * Lists team services in a RecyclerView by service name and opens the service details screen for
 * the tapped item. The constructor also adds an item decoration to the given RecyclerView, which
 * insets only the first item on the left.
 */
package mhos.ui.adapter.registered;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mhos.ui.activity.HosNetworkServiceDetailsActivity;

import modulebase.util.other.ActivityRouter;
import modulebase.net.res.mdt.TeamServiceRes;

import mhos.R;

public class MHosDeptsAdapter extends AbstractRecyclerAdapter<TeamServiceRes, MHosDeptsAdapter.DeptItemHolder> {
    private Context context;

    public MHosDeptsAdapter(Context context,RecyclerView view) {
        this.context = context;
        setOnItemClickListener(true);
        // Each adapter built for the same RecyclerView adds another decoration. RecyclerView sums
        // their offsets, so the first item's inset grows by 20 per adapter.
        view.addItemDecoration(new DecorationTagDoc());
    }

    @Override
    protected DeptItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mhos_item_dept, null);
        return new DeptItemHolder(view);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        TeamServiceRes res = list.get(position);
        // The whole TeamServiceRes is handed to the details screen, not just an id.
        ActivityRouter.startActivity(HosNetworkServiceDetailsActivity.class, res);
    }

    @Override
    protected void onCreateData(DeptItemHolder holder, int position) {
        TeamServiceRes res = list.get(position);
        holder.nameTv.setText(res.serveName);
    }

    /**
     * Adds a left offset before the first item.
     */
    public class DecorationTagDoc extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // A view with no adapter position yields -1 here, so it gets no offset.
            int itemPosition = parent.getChildAdapterPosition(view);
            // Rect offsets are in pixels, so this is 20 px whatever the screen density.
            int marginStart = 20;
            if (itemPosition == 0) {
                outRect.left = marginStart;
            }
        }
    }

    class DeptItemHolder extends BaseHolder {
        /**
         * Field initializers run once super(itemView) has returned, so this lookup happens after
         * the BaseHolder constructor.
         */
        private TextView nameTv = (TextView) findViewById(R.id.dept_name_tv);

        public DeptItemHolder(View itemView) {
            super(itemView);
        }
    }
}
