/*
 * Builds a selectable fee list grouped by visit. setPayList flattens each ProjectPayRes into a
 * header row (isGroup) followed by its entries and sets the counters the other methods depend on.
 * Entries with coststate "1" are fixed: always charged and never toggled. Taps reach onChildClick,
 * which flips isOption on one entry, a whole group or all rows and adjusts selectedOptionCount.
 * notifyTotal then sums the totalcost of charged entries and reports it, with all-selected and
 * all-fixed flags, to the PayTotalListener. getIdentificationNumbers collects the charged entries'
 * numbers.
 */
package mhos.ui.adapter.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.utils.number.NumberUtil;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import com.common.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.paydata.ProjectPayInfoRes;
import mhos.net.res.paydata.ProjectPayRes;
import mhos.ui.activity.examine.ExamineProjectDetailsActivity;
import mhos.ui.listener.pay.PayTotalListener;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.LogUtil;

/**
 * 项目的适配器
 */
public class ProjectPayAdapter2 extends AbstractBaseAdapter<ProjectPayInfoRes> {

    /**
     * Number of entry rows across all groups; headers are not counted.
     */
    private int totalCount;
    /**
     * Entries currently charged, fixed or opted in; it starts equal to selectedCount and moves
     * with each toggle.
     */
    private int selectedOptionCount;
    /**
     * Entries with coststate "1", which are charged whether or not the user selects them.
     */
    private int selectedCount;

    private PayTotalListener payListener;
    private String patientCode;


    public ProjectPayAdapter2(PayTotalListener listener, String patientCode) {
        this.payListener = listener;
        this.patientCode = patientCode;
    }

    /**
     * 刷新数据
     *
     * @param resList
     */
    public void setPayList(List<ProjectPayRes> resList) {
        // Counters restart for the new data, and both counts are rebuilt in the loop below.
        totalCount = 0;
        selectedCount = 0;
        List<ProjectPayInfoRes> infoList = new ArrayList<>();
        for (int z = 0; z < resList.size(); z++) {
            ProjectPayRes res = resList.get(z);
            List<ProjectPayInfoRes> detailList = res.list;
            if (detailList == null || detailList.size() == 0) continue;

            int size = detailList.size();
            int infoGroupSelectedCount = 0;

            ProjectPayInfoRes header = new ProjectPayInfoRes();
            header.isGroup = true;
            String time = res.costdate;
            if (time == null) time = "";
            if (time.length() > 10) time = time.substring(0, 10);
            header.groupTime = time;
            header.deptname = res.deptname;
            // A header's groupIndex is its own position in the flattened list, which onChildClick
            // uses to jump back to it. Example: with a first group of 3 entries the second header
            // lands at index 4 (header 0, entries 1 to 3).
            header.groupIndex = infoList.size();
            header.itemSize = size;

            totalCount += size;
            for (int i = 0; i < size; i++) {
                ProjectPayInfoRes info = detailList.get(i);
                if ("1".equals(info.coststate)) {
                    selectedCount++;
                    infoGroupSelectedCount++;
                }

                // Each entry records its header's position and its index within the group.
                info.groupIndex = header.groupIndex;
                info.itemIndex = i;
            }

            /**
             * 初始化
             */
            selectedOptionCount = selectedCount;
            // A header is marked fixed only when every entry in its group is fixed, so it then
            // shows the fixed icon and ignores taps.
            if (size == infoGroupSelectedCount && selectedCount > 0) {
                header.coststate = "1";
            }

            infoList.add(header);
            infoList.addAll(detailList);
        }

        // The list is installed before notifyTotal because the total is read from list.
        super.setData(infoList);

        /**
         * 反馈
         */
        notifyTotal();

        LogUtil.log("---", "" + JsonUtil.toJson(infoList));

    }

    /**
     * 全选 取消全选
     */
    public void toggleAll() {
        // When every entry is fixed there is nothing the user can change.
        if (totalCount == selectedCount) return;
        /**
         * 全选，取消全选
         */
        boolean optionAll = !isAllSelected();
        /**
         * 非固定的项目条目都改变
         */
        for (int i = 0; i < list.size(); i++) {
            ProjectPayInfoRes info = list.get(i);
            // Fixed rows are skipped, including headers marked "1". Other headers get isOption as
            // well, so group checkmarks follow the change.
            if ("1".equals(info.coststate)) continue;

            info.isOption = optionAll;
        }

        /**
         * 刷新数据
         */
        selectedOptionCount = optionAll ? totalCount : selectedCount;
        notifyTotal();
        notifyDataSetChanged();
    }


    /**
     * 通知状态
     */
    private void notifyTotal() {
        // Headers are skipped, fixed and opted-in entries are summed with NumberUtil.add, and an
        // unparsable totalcost counts as 0.
        double total = 0;
        for (int i = 0; i < list.size(); i++) {
            ProjectPayInfoRes info = list.get(i);
            if (info.isGroup) continue;

            boolean isFixation = "1".equals(info.coststate);
            if (!isFixation && !info.isOption) continue;

            total = NumberUtil.add(total, NumberUtil.parseDouble(info.totalcost, 0.0));
        }

        boolean isAllSelected = isAllSelected();
        // Tells the listener that nothing is selectable, which matches toggleAll's early return.
        boolean isAllFixation = totalCount == selectedCount;
        payListener.onTotalChanged(total, isAllSelected, isAllFixation);
    }

    /**
     * 获取选中的收费号
     *
     * @return
     */
    public String getIdentificationNumbers() {
        // Returns the numbers with a trailing comma and duplicates dropped in first-seen order.
        // Example: charged entries numbered A, B, A give "A,B,". With nothing charged the result
        // is an empty builder.
        StringBuilder sb = new StringBuilder();
        List<String> codeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ProjectPayInfoRes info = list.get(i);
            if (info.isGroup) continue;

            boolean isFixation = "1".equals(info.coststate);
            if (!isFixation && !info.isOption) continue;

            String identificationNumber = info.identificationnumber;
            if (codeList.contains(identificationNumber)) continue;
            codeList.add(identificationNumber);

            sb.append(identificationNumber).append(",");
        }

        return sb.toString();
    }

    /**
     * Zero charged entries never counts as all selected, so an empty list reports false even
     * though 0 equals 0.
     */
    public boolean isAllSelected() {
        boolean isAll = selectedOptionCount == totalCount;
        if (selectedOptionCount == 0) isAll = false;
        return isAll;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        ProjectPayHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_project_pay, null);
            holder = new ProjectPayHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProjectPayHolder) convertView.getTag();
        }

        ProjectPayInfoRes info = list.get(position);

        // Headers show department and date in dark text; entries show project type and a formatted
        // price in orange. Each branch sets every view because rows are recycled between the two
        // kinds.
        if (info.isGroup) {
            holder.projectNameTv.setText(info.deptname);
            holder.projectValueTv.setText(info.groupTime);
            holder.projectNameTv.setTextColor(0xff333333);
            holder.projectValueTv.setTextColor(0xff333333);

            holder.spaceView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.groupLineView.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.projectNameTv.setText(info.projecttype);
            holder.projectValueTv.setText(ColorTextUtil.formatPrice(info.totalcost));
            holder.projectNameTv.setTextColor(0xff666666);
            holder.projectValueTv.setTextColor(0xfff07818);

            holder.spaceView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.groupLineView.setVisibility(View.GONE);
        }

        // The closing line appears only under the last row.
        holder.itemLineView.setVisibility(
                position + 1 == list.size() ? View.VISIBLE : View.GONE
        );

        // A fixed row always shows the fixed icon; other rows show checked or unchecked from
        // isOption.
        if ("1".equals(info.coststate))
            holder.optionIv.setImageResource(R.mipmap.pay_option_fixation);
        else {
            int resId = info.isOption ? R.mipmap.pay_option_true : R.mipmap.pay_option_false;
            holder.optionIv.setImageResource(resId);
        }

        // Each ChildClickListener carries this bind's position into onChildClick along with the
        // tapped view's id.
        holder.optionIv.setOnClickListener(new ChildClickListener(position));
        holder.projectLayout.setOnClickListener(new ChildClickListener(position));
        return convertView;
    }

    @Override
    protected void onChildClick(int position, int childViewId) {
        ProjectPayInfoRes info = list.get(position);

        // A tap on the row body opens the project details; a header has no details, so it returns.
        if (childViewId == R.id.project_ll) {
            /**
             * 分组标题不跳转
             */
            if (info.isGroup) return;

            /**
             * 跳转项目详情
             */
            ActivityRouter.startActivity(ExamineProjectDetailsActivity.class, info, patientCode);
        } else if (childViewId == R.id.project_option_iv) {
            // The option icon goes through toggleAll, which changes every non-fixed row. The
            // per-group and per-entry logic below runs only for other child ids.
            toggleAll();
        } else {
            /**
             * 如果是固定次条目
             */
            if ("1".equals(info.coststate)) return;

            int groupIndex = info.groupIndex;

            boolean optionStatus = !info.isOption;

            // For a header, walk forward from the row after it until the next header, setting each
            // non-fixed entry to the new state. The counter moves only for entries whose state
            // actually changes, so selecting a half-selected group adds just the missing ones.
            if (info.isGroup) {
                info.isOption = optionStatus;
                for (int i = groupIndex + 1; i < list.size(); i++) {
                    /**
                     * 选中同时的分组数据
                     */
                    ProjectPayInfoRes detailInfo = list.get(i);
                    if (detailInfo.isGroup) break;
                    if ("1".equals(detailInfo.coststate)) continue;

                    if (optionStatus && !detailInfo.isOption) selectedOptionCount++;
                    if (!optionStatus && detailInfo.isOption) selectedOptionCount--;

                    detailInfo.isOption = optionStatus;
                }
                info.isOption = optionStatus;
                notifyDataSetChanged();
                notifyTotal();
                return;
            }

            info.isOption = optionStatus;
            // The entry's header is found through groupIndex; its itemSize includes fixed entries.
            ProjectPayInfoRes headerInfo = list.get(groupIndex);
            int itemSize = headerInfo.itemSize;

            /**
             * 计算条目的数量
             */
            int groupOptionCount = 0;
            // Counts the group's charged entries, fixed or opted in, after this toggle has been
            // applied.
            for (int i = groupIndex + 1; i < list.size(); i++) {
                ProjectPayInfoRes detailInfo = list.get(i);
                if (detailInfo.isGroup) break;
                if ("1".equals(detailInfo.coststate) || detailInfo.isOption) {
                    groupOptionCount++;
                }

            }
            /**
             * 改变选中的数量
             */
            selectedOptionCount = optionStatus ? (selectedOptionCount + 1) : (selectedOptionCount - 1);
            boolean isGroupOption = false;

            /**
             * 分组数量和条目的数量对比，判断是否是全选
             */
            if (groupOptionCount == itemSize) isGroupOption = true;
            headerInfo.isOption = isGroupOption;

            // Redraw first so the icons match, then report the new total.
            notifyDataSetChanged();
            notifyTotal();
        }
    }


    class ProjectPayHolder {
        View groupLineView;
        View spaceView;
        RelativeLayout projectLayout;
        ImageView optionIv;
        TextView projectNameTv;
        TextView projectValueTv;
        View lineView;
        View itemLineView;

        ProjectPayHolder(View itemView) {
            groupLineView = itemView.findViewById(R.id.line_group_view);
            spaceView = itemView.findViewById(R.id.space_view);
            projectLayout = (RelativeLayout) itemView.findViewById(R.id.project_ll);
            optionIv = (ImageView) itemView.findViewById(R.id.project_option_iv);
            projectNameTv = (TextView) itemView.findViewById(R.id.project_name_tv);
            projectValueTv = (TextView) itemView.findViewById(R.id.project_value_tv);
            lineView = itemView.findViewById(R.id.line_view);
            itemLineView = itemView.findViewById(R.id.line_item_view);
        }
    }
}
