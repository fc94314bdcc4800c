/*
 * Lists doctors in a RecyclerView, one DocRes per row: avatar, name, department with title,
 * hospital and skill text. Item clicks are turned on in the constructor. A tap looks up the doctor
 * card screen by its registered name in the application and opens it with the tapped doctor's id.
 */
package mhos.ui.adapter.dept;

import android.content.Context;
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

public class DeptDocsAdapter extends AbstractRecyclerAdapter<DocRes, DeptDocsAdapter.DocHolder> {
    private Context context;
    public DeptDocsAdapter(Context context) {
        this.context = context;
        // Turns on item clicks, which arrive in onItemViewClick with the tapped position.
        setOnItemClickListener(true);
    }

    @Override
    protected DocHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mhos_item_dept_doc,null);
        return new DocHolder(view);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        DocRes docRes = list.get(position);
        // The activity class is resolved by name through the application singleton, so no import
        // of it is needed here. The doctor id is the only argument passed.
        Class docCardActivityClass = AppApplication.instance.getActivityClass("MDocCardActivity");
        ActivityRouter.startActivity(docCardActivityClass, new String[]{docRes.id});
    }

    @Override
    protected void onCreateData(DocHolder holder, int position) {
        DocRes res = list.get(position);
        // The placeholder avatar depends on the doctor's gender.
        int defaultAvatar = GenderUtil.getDefaultAvatar(res.docGender);
        ImageLoader.loadImage(context,res.docAvatar,defaultAvatar,holder.avatarIv);
        holder.nameTv.setText(res.docName);
        // Department and title share one text view, separated by three spaces.
        holder.deptNameTv.setText(res.deptName+"   "+res.docTitle);
        holder.hosNameTv.setText(res.hosName);
        holder.goodTv.setText(res.docSkill);
    }

    class DocHolder extends BaseHolder {
        private ImageView avatarIv;
        private TextView nameTv;
        private TextView hosNameTv;
        private TextView deptNameTv;
        private TextView goodTv;

        public DocHolder(View itemView) {
            super(itemView);
            avatarIv = itemView.findViewById(R.id.doc_iv);
            nameTv = itemView.findViewById(R.id.doc_name_tv);
            hosNameTv = itemView.findViewById(R.id.doc_hos_name_tv);
            deptNameTv = itemView.findViewById(R.id.doc_dept_name_tv);
            goodTv = itemView.findViewById(R.id.doc_good_tv);
        }
    }
}
