/*
 * Flattens paid records into the row list for a completed-payment screen. setNewData walks each
 * ProjectPayRes, and buildItems turns its entries into one header row followed by one project row
 * per entry that carries payment info; the joined result is handed to setData. getItemView shares
 * one layout for all rows and uses each row's type to decide which views to show: 1 for a
 * date-and-department header, 2 for a project with its total, 3 for an item with its price.
 */
package mhos.ui.adapter.pay;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.view.line.DashLineView;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.paydata.Cost;
import mhos.net.res.paydata.PayInfo;
import mhos.net.res.paydata.ProjectPayInfoRes;
import mhos.net.res.paydata.ProjectPayRes;
import mhos.ui.bean.PayCompleteDetailsData;

/**
 * 支付完成
 */
public class PayCompleteAdapter extends AbstractBaseAdapter<PayCompleteDetailsData> {


    /**
     * 刷新数据
     *
     * @param resList 列表
     */
    public void setNewData(List<ProjectPayRes> resList) {
        // This local list is separate from the adapter's own list until setData receives it.
        List<PayCompleteDetailsData> list = new ArrayList<>();
        // A null input returns before setData, so the rows already shown stay as they were.
        if (resList == null) return;
        for (int i = 0; i < resList.size(); i++) {
            ProjectPayRes res = resList.get(i);
            List<ProjectPayInfoRes> infoList = res.list;
            List<PayCompleteDetailsData> items = buildItems(infoList);
            // A group with no entries contributes no rows at all, not even a header.
            if (items.size() == 0) continue;
            list.addAll(items);
        }

        super.setData(list);
    }

    /**
     * Only entry 0 supplies the header, so the group shows that entry's date and department even
     * when entry 0 has no payInfo. A costdate longer than 10 characters is cut to its first 10,
     * and the result is joined to deptname with four spaces. Each entry with a non-null payInfo
     * then adds a type 2 row with projecttype and payInfo.totalcost. Example: three entries, the
     * second without payInfo, give a header plus two project rows.
     */
    private List<PayCompleteDetailsData> buildItems(List<ProjectPayInfoRes> infoList) {
        List<PayCompleteDetailsData> items = new ArrayList<>();
        if (infoList == null || infoList.size() == 0) return items;

        for (int i = 0; i < infoList.size(); i++) {
            ProjectPayInfoRes res = infoList.get(i);
            if (i == 0) {
                PayCompleteDetailsData header = new PayCompleteDetailsData();
                header.type = 1;
                String time = res.costdate;
                // Values of 10 characters or fewer, and null, are left unchanged.
                if (!TextUtils.isEmpty(time) && time.length() > 10) time = time.substring(0, 10);
                header.title = time + "    " + res.deptname;
                items.add(header);
            }

            PayInfo payInfo = res.payInfo;
            if (payInfo == null) continue;

            PayCompleteDetailsData projectData = new PayCompleteDetailsData();
            projectData.type = 2;
            projectData.projectName = res.projecttype;
            projectData.projectPrice = payInfo.totalcost;
            items.add(projectData);
            List<Cost> costList = payInfo.list;
        }
        return items;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        PayCompleteHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_project_pay_complete_details, null);
            holder = new PayCompleteHolder(convertView);
            convertView.setTag(holder);
        } else holder = (PayCompleteHolder) convertView.getTag();

        PayCompleteDetailsData content = list.get(position);
        // Every optional view is hidden first because recycled views keep the previous row's
        // visibility; each case then shows only its own views. A type other than 1, 2 or 3 leaves
        // the row blank.
        holder.groupLineView.setVisibility(View.GONE);
        holder.groupDashLineView.setVisibility(View.GONE);
        holder.projectLineView.setVisibility(View.GONE);
        holder.groupNameTv.setVisibility(View.GONE);
        holder.projectRl.setVisibility(View.GONE);
        holder.itemRl.setVisibility(View.GONE);
        switch (content.type) {
            case 1:
                holder.groupNameTv.setText(content.title);
                holder.groupNameTv.setVisibility(View.VISIBLE);

                // The separator above a header is skipped on the first row, so only later groups
                // are divided from the one before.
                if (position > 0) holder.groupLineView.setVisibility(View.VISIBLE);
                break;

            case 2:
                holder.projectNameTv.setText(content.projectName);
                holder.projectPriceTv.setText(ColorTextUtil.formatPrice(content.projectPrice));
                holder.projectRl.setVisibility(View.VISIBLE);
                holder.projectLineView.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.itemNameTv.setText(content.projectName);
                holder.itemPriceTv.setText(ColorTextUtil.formatPrice(content.projectPrice));
                holder.itemRl.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }


    class PayCompleteHolder {
        View groupLineView;
        TextView groupNameTv;
        View groupDashLineView;
        View projectLineView;
        RelativeLayout projectRl;
        TextView projectNameTv;
        TextView projectPriceTv;
        RelativeLayout itemRl;
        TextView itemNameTv;
        TextView itemPriceTv;

        PayCompleteHolder(View itemView) {
            groupLineView = itemView.findViewById(R.id.group_line_view);
            groupNameTv = (TextView) itemView.findViewById(R.id.group_name_tv);
            groupDashLineView = (DashLineView) itemView.findViewById(R.id.group_imaginary_view);
            projectLineView = itemView.findViewById(R.id.project_line_view);
            projectRl = (RelativeLayout) itemView.findViewById(R.id.project_rl);
            projectNameTv = (TextView) itemView.findViewById(R.id.project_name_tv);
            projectPriceTv = (TextView) itemView.findViewById(R.id.project_price_tv);
            itemRl = (RelativeLayout) itemView.findViewById(R.id.item_rl);
            itemNameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
            itemPriceTv = (TextView) itemView.findViewById(R.id.item_price_tv);
        }
    }
}
