/*
 * Lists doctors in a RecyclerView with avatar, name, department, hospital, service count and
 * score, and opens the doctor card screen for the tapped doctor. The constructor adds a decoration
 * to the given RecyclerView that insets only the first item 20 px on the left.
 */
package mhos.ui.adapter.registered;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.GenderUtil;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.activity.AppApplication;

import mhos.R;

public class MHosDocsAdapter extends AbstractRecyclerAdapter<DocRes, MHosDocsAdapter.DocItemHolder> {
    private Context context;

    public MHosDocsAdapter(Context context, RecyclerView view) {
        this.context = context;
        setOnItemClickListener(true);
        view.addItemDecoration(new DecorationTagDoc());
    }

    @Override
    protected DocItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout width and height set on the row's root are not applied, so
        // the RecyclerView gives the row default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mhos_item_doc, null);
        return new DocItemHolder(view);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        DocRes docRes = list.get(position);
        // The cast requires the application object to be an AppApplication, otherwise it throws
        // ClassCastException. The card screen is found by its registered name and receives only
        // the doctor id.
        Class docCardActivityClass = ((AppApplication) context.getApplicationContext()).getActivityClass("MDocCardActivity");
        ActivityRouter.startActivity(docCardActivityClass, new String[]{docRes.id});
    }

    @Override
    protected void onCreateData(DocItemHolder holder, int position) {
        DocRes res = list.get(position);
        // Gender picks the placeholder avatar shown for the doctor.
        int defaultAvatar = GenderUtil.getDefaultAvatar(res.docGender);
        ImageLoader.loadImage(context, res.docAvatar, defaultAvatar, holder.avatarIv);
        holder.nameTv.setText(res.docName);
        holder.deptNameTv.setText(res.deptName);
        holder.hosNameTv.setText(res.hosName);
        holder.serviceNumTv.setText(res.getServeNum());
        // A null or empty score shows a fixed placeholder text instead of a blank.
        if (TextUtils.isEmpty(res.docScoure)) {
            holder.evaluateTv.setText("无");
        } else {
            holder.evaluateTv.setText(res.docScoure);
        }
    }

    /**
     * Adds a left offset before the first item.
     */
    public class DecorationTagDoc extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Views with no adapter position return -1 and get no offset. If several adapters are
            // built on one view, their decorations' offsets add up.
            int itemPosition = parent.getChildAdapterPosition(view);
            int marginStart = 20;
            if (itemPosition == 0) {
                outRect.left = marginStart;
            }
        }
    }

    class DocItemHolder extends BaseHolder {
        private ImageView avatarIv;
        private TextView nameTv;
        private TextView hosNameTv;
        private TextView deptNameTv;
        private TextView serviceNumTv;
        private TextView evaluateTv;

        public DocItemHolder(View itemView) {
            super(itemView);
            avatarIv = itemView.findViewById(R.id.doc_ic);
            nameTv = itemView.findViewById(R.id.doc_name_tv);
            hosNameTv = itemView.findViewById(R.id.doc_hos_name_tv);
            deptNameTv = itemView.findViewById(R.id.doc_dept_name_tv);
            serviceNumTv = itemView.findViewById(R.id.doc_service_number_tv);
            evaluateTv = itemView.findViewById(R.id.doc_service_evaluate_tv);
        }
    }
}
