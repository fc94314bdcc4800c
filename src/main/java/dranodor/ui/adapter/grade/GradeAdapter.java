/*
 * Shows patient evaluations as a list, one row each with the patient's avatar and name, a star
 * rating, the comment source, the comment text and its creation time. Inflated rows are reused
 * through a holder kept in the view's tag. Each item must carry a non-null sysComment and userPat,
 * since both are read without checks.
 */
package dranodor.ui.adapter.grade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.library.baseui.utils.number.NumberUtil;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.GenderUtil;
import modulebase.net.res.evaluate.EvaluateRes;
import modulebase.net.res.evaluate.SysComment;
import modulebase.net.res.pat.UserPat;

import dranodor.R;

public class GradeAdapter extends AbstractBaseAdapter<EvaluateRes>{

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        GradeViewHolder gradeViewHolder;
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_grade, null);
            gradeViewHolder = new GradeViewHolder(convertView);
            convertView.setTag(gradeViewHolder);
        }else{
            gradeViewHolder = (GradeViewHolder) convertView.getTag();
        }
        EvaluateRes evaluateRes = list.get(position);
        SysComment sysComment=evaluateRes.sysComment;
        UserPat userPat=evaluateRes.userPat;

        String gradeStr=sysComment.score;
        // The score is halved for the rating bar, so "8" gives 4.0 stars. The parser is given 0f
        // as its default for text it cannot parse.
        float gradeValue= NumberUtil.parseFloat(gradeStr,0f)/2;
        gradeViewHolder.ratingBar.setRating(gradeValue);// 设置评分结果
        gradeViewHolder.sourceText.setText(sysComment.getModuleDiyStr());
        gradeViewHolder.contextText.setText(sysComment.content);

        String time=com.library.baseui.util.date.DateUtil.format(sysComment.createTime);
        // The time text carries its own separator prefix, because it appears right after the
        // source text in the layout.
        gradeViewHolder.timeText.setText("    |    "+time);
        gradeViewHolder.patName.setText(userPat.getPatNameHint());

        // Gender picks the fallback avatar that is passed with the patient's avatar to
        // ImageLoader.
        ImageLoader.loadImage(parent.getContext(),userPat.patAvatar, GenderUtil.getPatDefaultAvatar(userPat.patGender),gradeViewHolder.headImage);
        return convertView;
    }

    /**
     * Looks up the row's views once when the row is inflated, and getItemView refills them for
     * each position.
     */
    class GradeViewHolder {
        RatingBar ratingBar;
        TextView sourceText;
        TextView contextText;
        TextView patName;

        ImageView headImage;
        TextView timeText;
        GradeViewHolder(View rootView) {
            ratingBar = (RatingBar) rootView.findViewById(R.id.grade_rb);
            sourceText = (TextView) rootView.findViewById(R.id.grade_source_tv);
            contextText = (TextView) rootView.findViewById(R.id.grade_context_tv);
            timeText = (TextView) rootView.findViewById(R.id.grade_time_tv);
            headImage = (ImageView) rootView.findViewById(R.id.pat_head_iv);
            patName = (TextView) rootView.findViewById(R.id.pat_name_iv);
        }
    }
}
