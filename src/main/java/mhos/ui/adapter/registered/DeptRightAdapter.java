/*
 * Feeds the right-hand list of sub-departments. Each DeptsMinorRes row shows its department name,
 * colored by selection and, when a scheduleType is given, greyed when the chosen schedule status
 * is "0". Mode 1 hides the first row's text. setData clears any selection whenever new data
 * arrives and turns null into an empty list.
 */
package mhos.ui.adapter.registered;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import mhos.R;
import modulebase.net.res.dept.DeptsMinorRes;

/**
 * 科室 - 右侧列表
 */
public class DeptRightAdapter extends AbstractBaseAdapter<DeptsMinorRes> {

    private Context context;

    //选中的index
    private int selectedPosition = -1;

    //模式 0-正常 1-隐藏第一项
    private int mode;
    /**
     * Picks which status field drives the greying. "1" reads kspbzt and "2" reads todayKspbzt. Any
     * other value, including the null left by the two-argument constructor, means no row is
     * greyed.
     */
    private String scheduleType;

    public DeptRightAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public DeptRightAdapter(Context context, String scheduleType, int mode) {
        this.context = context;
        this.scheduleType = scheduleType;
        this.mode = mode;
    }

    @Override
    public void setData(List<DeptsMinorRes> deptsMinorRes) {
        // A new list always starts with no row selected, unlike the left list, which selects row
        // 0.
        selectedPosition = -1;
        if(deptsMinorRes == null)
            deptsMinorRes = new ArrayList<>();
        super.setData(deptsMinorRes);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DeptRightViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_right, null);
            holder = new DeptRightViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder = (DeptRightViewHolder) convertView.getTag();
        // In mode 1, only row 0's TextView is set GONE and every other row's is set VISIBLE again.
        // This matters because a recycled view may come from row 0.
        DeptsMinorRes deptsVo = list.get(position);
        //刷信息
        holder.nameTv.setText(deptsVo.getDeptName());

        //模式1-隐藏第一个
        if (mode == 1)
            holder.nameTv.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        //选中刷新
        if (selectedPosition == position)
            holder.nameTv.setTextColor(0xFF80ACFF);
        else
            holder.nameTv.setTextColor(0xFF333333);

        //科室排班状态
        String kspbzt = "";
        // The status color is applied after the selection color. So a row whose status is "0" is
        // grey even when it is the selected one.
        if ("1".equals(scheduleType))
            kspbzt = deptsVo.kspbzt;
        if ("2".equals(scheduleType))
            kspbzt = deptsVo.todayKspbzt;

        //无法预约
        if ("0".equals(kspbzt))
            holder.nameTv.setTextColor(0xFF999999);
        return convertView;
    }

    class DeptRightViewHolder {
        TextView nameTv;

        DeptRightViewHolder(View convertView) {
            nameTv = (TextView) convertView.findViewById(R.id.name_tv);
        }
    }

}
