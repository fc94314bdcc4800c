/*
 * Lists doctors as cards with avatar, name, department and title, hospital, skills and a follow
 * button whose text and selected state come from each DocRes's hasFollow flag. Tapping a card
 * opens MDocCardActivity with the doctor id. Tapping the follow button hands the DocRes to the
 * DocHomePage given at construction through startFollow. setFollow and setUnFollow change the
 * flags in place and redraw the list so the buttons match.
 */
package dranodor.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.GenderUtil;
import modulebase.net.res.doc.DocRes;

import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.pages.doc.DocHomePage;

public class MDocsAdapter extends AbstractRecyclerAdapter<DocRes, MDocsAdapter.DocHolder> {
    private Context context;
    private DocHomePage page;

    public MDocsAdapter(Context context, DocHomePage page) {
        this.context = context;
        this.page = page;
        setOnItemClickListener(true);
    }

    /**
     * Clears hasFollow on every loaded doctor and redraws; an empty list returns before any
     * redraw.
     */
    public void setUnFollow() {
        if (list.size() == 0) return;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).hasFollow = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Updates only the first doctor whose id equals docId and stops; the list is redrawn even when
     * nothing matched, and a null docId throws NullPointerException.
     */
    public void setFollow(String docId, boolean isFollow) {
        if (list.size() == 0) return;
        for (int i = 0; i < list.size(); i++) {
            DocRes docRes = list.get(i);
            if (docId.equals(docRes.id)) {
                docRes.hasFollow = isFollow;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected DocHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_doc, null);
        return new DocHolder(view);
    }

    @Override
    protected void onCreateData(DocHolder holder, int position) {
        DocRes docRes = list.get(position);

        //显示头像
        ImageLoader.loadAvatar(context, docRes.docAvatar,
                GenderUtil.getDefaultAvatar(docRes.docGender),
                holder.avatarView);
        //显示名称
        holder.nameView.setText(docRes.docName);
        //显示科室职称
        holder.deptView.setText(docRes.deptName + "   " + docRes.docTitle);
        //医院
        holder.hosView.setText(docRes.hosName);
        //擅长显示
        holder.goodView.setText(docRes.docSkill);
        //是否关注
        String isFollow = docRes.hasFollow ? "已关注" : "关注";
        // Text and selected state are both set on every bind, so a recycled holder never shows the
        // previous doctor's follow state.
        holder.attentionView.setText(isFollow);
        holder.attentionView.setSelected(docRes.hasFollow);
        //关注按钮点击
        holder.attentionView.setOnClickListener(new BaseRecyclerAdapter.OnViewClickListener(position));
    }

    @Override
    public void onItemViewClick(View view, int position) {
        DocRes docRes = list.get(position);
        // Only the doctor id is handed to MDocCardActivity, as a one-element String array.
        ActivityRouter.startActivity(MDocCardActivity.class, new String[]{docRes.id});
    }

    @Override
    public void onViewClick(View view, int position, int type) {
        // The view id check keeps other clicks on the row from triggering a follow; the DocRes is
        // looked up by the position captured when the row was bound.
        if (view.getId() == R.id.doc_attention_tv) {//关注按钮点击
            DocRes docRes = list.get(position);
            page.startFollow(docRes);
        }
    }

    class DocHolder extends BaseHolder {
        private ImageView avatarView;
        private TextView nameView;//名称
        private TextView deptView;//科室
        private TextView hosView;//医院
        private TextView goodView;//擅长
        private TextView attentionView;//关注按钮

        public DocHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.doc_iv);
            nameView = (TextView) view.findViewById(R.id.doc_name_tv);
            hosView = (TextView) view.findViewById(R.id.doc_hos_name_tv);
            deptView = (TextView) view.findViewById(R.id.doc_dept_name_tv);
            goodView = (TextView) view.findViewById(R.id.doc_good_tv);
            attentionView = (TextView) view.findViewById(R.id.doc_attention_tv);
        }
    }
}
