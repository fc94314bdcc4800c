/*
 * Fills a RecyclerView with patient evaluations. Each EvaluateRes supplies a comment and a
 * patient: the comment's score, text and creation time go to the rating bar and two text views,
 * and the patient's name hint fills the last one. onCreateHolder builds holders and onCreateData
 * fills them for each position.
 */
package mhos.ui.adapter.dept;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.library.baseui.utils.number.NumberUtil;
import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.net.res.evaluate.EvaluateRes;
import modulebase.net.res.evaluate.SysComment;
import modulebase.net.res.pat.UserPat;

import mhos.R;

public class DeptDocEvaluateAdapter extends AbstractRecyclerAdapter<EvaluateRes, DeptDocEvaluateAdapter.EvaluateHolder> {

    private Context context;

    public DeptDocEvaluateAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected EvaluateHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the RecyclerView's layout
        // params without attaching the row; the RecyclerView attaches holder views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mhos_item_dept_doc_evaluate, parent,false);
        return new EvaluateHolder(view);
    }

    @Override
    protected void onCreateData(EvaluateHolder holder, int position) {
        // Both sysComment and userPat are read without checks, so every item in the list must
        // carry them.
        EvaluateRes res = list.get(position);
        SysComment comment = res.sysComment;
        UserPat userPat = res.userPat;
        // the score is on a ten-point scale, the rating bar shows half of it
        float grade = NumberUtil.parseFloat(comment.score, 0f) / 2.0f;
        // A score of "7" gives 3.5 on the bar. A score that does not parse falls back to the 0f
        // default and leaves the bar empty.
        holder.ratingBar.setRating(grade);
        holder.contentTv.setText(comment.content);
        String time = DateUtil.format(comment.createTime);
        holder.timeTv.setText(time);
        holder.patNameTv.setText(userPat.getPatNameHint());
    }

    class EvaluateHolder extends BaseHolder {

        RatingBar ratingBar;
        TextView contentTv;
        TextView timeTv;
        TextView patNameTv;
        EvaluateHolder(View itemView) {
            super(itemView);
            ratingBar = itemView.findViewById(R.id.grade_rb);
            contentTv = itemView.findViewById(R.id.grade_context_tv);
            timeTv = itemView.findViewById(R.id.grade_time_tv);
            patNameTv = itemView.findViewById(R.id.pat_name_iv);
        }
    }
}
