/*
 * A RecyclerView adapter that shows one row per lab result item, giving its name, result, unit and
 * reference range. addData swaps the whole list and redraws. Each holder looks up its four text
 * views once when the row is created, so binding only sets text.
 */
package mhos.ui.adapter.check;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.check.VerifyItemRes;

/**
 * 检验报告的明细：项目，结果，单位，参考范围
 */
public class HosCheckVerifyDetailsAdapter extends RecyclerView.Adapter<HosCheckVerifyDetailsAdapter.ItemHolder> {
    /**
     * Never null; addData changes its contents but never the reference.
     */
    private List<VerifyItemRes> list = new ArrayList<VerifyItemRes>();

    /**
     * Replaces rather than appends: the old items are cleared first, and a null argument leaves
     * the list empty.
     */
    public void addData(List<VerifyItemRes> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row's layout params come from
        // the RecyclerView.
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hos_item_check_verify, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        VerifyItemRes item = list.get(position);
        holder.nameTv.setText(item.itemname);
        holder.resultTv.setText(item.result);
        holder.unitTv.setText(item.unit);
        holder.rangeTv.setText(item.refrange);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView resultTv;
        TextView unitTv;
        TextView rangeTv;

        ItemHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.item_name_tv);
            resultTv = view.findViewById(R.id.item_result_tv);
            unitTv = view.findViewById(R.id.item_unit_tv);
            rangeTv = view.findViewById(R.id.item_range_tv);
        }
    }
}
