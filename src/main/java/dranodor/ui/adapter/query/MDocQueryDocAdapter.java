/*
 * Binds each DocRes to a row with an avatar, name, department and title, hospital and skills, and
 * keeps the follow label hidden. A tap opens the doctor's card with only the doctor id. allRemove
 * empties the rows in place.
 */
package dranodor.ui.adapter.query;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.net.res.doc.DocRes;
import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.GenderUtil;

import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;

/**
 * 找医生、搜索医生的结果列表；点击打开医生名片.
 */
public class MDocQueryDocAdapter extends AbstractRecyclerAdapter<DocRes, MDocQueryDocAdapter.DocHolder> {
    private Context context;
    /** 0 医生, 1 护士, 2 处方医生 */
    private int docType;

    public MDocQueryDocAdapter(Context context, int docType) {
        this.context = context;
        this.docType = docType;
    }

    /**
     * Clears the held list in place and redraws; the same list object stays in use afterwards.
     */
    public void allRemove() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    protected DocHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_doc, parent, false);
        return new DocHolder(view);
    }

    @Override
    protected void onCreateData(DocHolder holder, int position) {
        DocRes doc = list.get(position);
        // The fallback image passed to the loader is chosen from the doctor's gender.
        ImageLoader.loadAvatar(context, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), holder.avatarIv);
        holder.nameTv.setText(doc.docName);
        // Department and title are separated by three spaces, e.g. "D   T".
        holder.deptTv.setText(doc.deptName + "   " + doc.docTitle);
        holder.hosTv.setText(doc.hosName);
        holder.goodTv.setText(doc.docSkill);
        // The follow label is hidden on every row of these results.
        holder.attentionTv.setVisibility(View.GONE);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        // Only the doctor id is passed to the card screen.
        ActivityRouter.startActivity(MDocCardActivity.class, list.get(position).id);
    }

    /**
     * Holds the row's views, found once when the row is created.
     */
    class DocHolder extends BaseHolder {
        private ImageView avatarIv;
        private TextView nameTv, deptTv, hosTv, goodTv, attentionTv;

        DocHolder(View view) {
            super(view);
            avatarIv = (ImageView) view.findViewById(R.id.doc_iv);
            nameTv = (TextView) view.findViewById(R.id.doc_name_tv);
            deptTv = (TextView) view.findViewById(R.id.doc_dept_name_tv);
            hosTv = (TextView) view.findViewById(R.id.doc_hos_name_tv);
            goodTv = (TextView) view.findViewById(R.id.doc_good_tv);
            attentionTv = (TextView) view.findViewById(R.id.doc_attention_tv);
        }
    }
}
