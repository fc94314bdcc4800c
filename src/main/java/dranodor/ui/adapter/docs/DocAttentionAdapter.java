/*
 * Fills a list of followed doctors (SysDocVo) with rows that show profile text, a score tag, up to
 * four service badges, an average reply time and an avatar. Rows are reused through an
 * AttentionHolder kept in each view's tag, so every field is set again on each bind. removeById
 * lets the caller drop one doctor and refresh the list.
 */
package dranodor.ui.adapter.docs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.view.text.TabStyler;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import modulebase.net.res.doc.DocRes;
import modulebase.util.image.ImageLoader;
import modulebase.util.other.GenderUtil;
import dranodor.R;

import dranodor.net.res.docs.SysDocVo;

public class DocAttentionAdapter extends AbstractBaseAdapter<SysDocVo> {

    /**
     * These two arrays run parallel to the flags from getServices(). Entry i gives the icon and
     * text for the badge of service i.
     */
    private String   serviceNames[] = {"","","",""};
    private int   serviceIcons[] = {0, 0, 0, 0};

    private Context context;

    public DocAttentionAdapter(Context context) {
        this.context = context;
    }


    /**
     * Only the first entry whose userDocVO.id equals docId is removed. docId must not be null,
     * because equals is called on it. The list is refreshed even when nothing matched.
     */
    public void removeById(String docId) {
        for (int i = 0; i < list.size(); i++) {
            if (docId.equals(list.get(i).userDocVO.id)) {
                list.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {
        AttentionHolder holder;
        // A null view means there is nothing to recycle, so a row is inflated and its holder is
        // attached as the tag. Otherwise the holder cached on the recycled view is reused.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_doc_attention, null);
            holder = new AttentionHolder(view);
            view.setTag(holder);
        } else {
            holder = (AttentionHolder) view.getTag();
        }

        SysDocVo sysDocVo = list.get(position);
        DocRes doc = sysDocVo.userDocVO;

        holder.name.setText(doc.docName);
        holder.dept.setText(sysDocVo.userDocVO.deptName + "    " + sysDocVo.userDocVO.docTitle);
        holder.hospital.setText(doc.hosName);
        holder.message.setText(doc.docSkill);

        // With no score, the score tag is hidden and the empty placeholder is shown. Otherwise the
        // score is parsed as a float, and a non-numeric value makes Float.valueOf throw. For
        // example, "4.5" is shown as is, while "0.8" leaves the tag visible but blank.
        if (TextUtils.isEmpty(doc.docScoure)){
            holder.tag.setVisibility(View.GONE);
            holder.tagEmpty.setVisibility(View.VISIBLE);
        }else {
            if (Float.valueOf(doc.docScoure) > 1){
                holder.tag.setText(doc.docScoure +"");
            }else{
                holder.tag.setText("");
            }
            holder.tag.setVisibility(View.VISIBLE);
            holder.tagEmpty.setVisibility(View.GONE);
        }

        // Enabled services are packed into the slots from the left. For flags [false, true, false,
        // true], slot 0 shows service 1, slot 1 shows service 3, and slots 2 and 3 are set
        // INVISIBLE so they keep their space. Each set flag takes the next free slot, and there
        // are four slots.
        TextView tags[] = holder.serviceViews;
        boolean flags[] = sysDocVo.getServices();
        int count = 0;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                TabStyler.setImageOrText(context, tags[count], serviceIcons[i], serviceNames[i], 0);
                tags[count].setVisibility(View.VISIBLE);
                count++;
            }
        }
        for (int i = count; i < tags.length; i++) {
            tags[i].setVisibility(View.INVISIBLE);
        }
        // The whole badge row is removed from layout when no service is enabled.
        holder.serviceLayout.setVisibility(count == 0 ? View.GONE : View.VISIBLE);

        String averageReplyTime = sysDocVo.averageReplyTime;
        holder.time.setText("平均响应时间" + averageReplyTime);
        // The label is built even when the time is null or empty, but in that case it is hidden.
        holder.time.setVisibility(TextUtils.isEmpty(averageReplyTime) ? View.GONE : View.VISIBLE);

        // The placeholder avatar is chosen from the doctor's gender.
        ImageLoader.loadImage(viewGroup.getContext(), sysDocVo.userDocVO.docAvatar,GenderUtil.getDefaultAvatar(sysDocVo.userDocVO.docGender),holder.avatar);

        return view;
    }

    /**
     * Caches the row's child views so that a recycled row skips repeated findViewById lookups.
     */
    class AttentionHolder {

        private ImageView avatar;
        private TextView name;
        private TextView tag;
        private TextView tagEmpty;
        private TextView dept;
        private TextView hospital;
        private TextView message;
        private LinearLayout serviceLayout;
        private TextView serviceViews[] = new TextView[4];
        private TextView time;

        AttentionHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.doc_iv);
            name = (TextView) view.findViewById(R.id.doc_name_tv);
            tag = (TextView) view.findViewById(R.id.doc_tag_tv);
            tagEmpty = (TextView) view.findViewById(R.id.doc_tag_empty_tv);
            dept = (TextView) view.findViewById(R.id.doc_dept_tv);
            hospital = (TextView) view.findViewById(R.id.doc_hos_tv);
            message = (TextView) view.findViewById(R.id.doc_msg_tv);

            serviceLayout = (LinearLayout) view.findViewById(R.id.doc_serve_ll);
            serviceViews[0] = (TextView) view.findViewById(R.id.doc_serve_1_tv);
            serviceViews[1] = (TextView) view.findViewById(R.id.doc_serve_2_tv);
            serviceViews[2] = (TextView) view.findViewById(R.id.doc_serve_3_tv);
            serviceViews[3] = (TextView) view.findViewById(R.id.doc_serve_4_tv);

            time = (TextView) view.findViewById(R.id.doc_time_tv);
        }
    }
}
