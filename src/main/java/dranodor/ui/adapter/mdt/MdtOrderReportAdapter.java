/*
 * Lists consultation reports in a RecyclerView, each row showing the doctor name with the modify
 * time and then the report text. setReportMsgLines caps the report text lines, but the cap is read
 * only when a ReportHolder is constructed, so it must be set before rows are created.
 */
package dranodor.ui.adapter.mdt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import dranodor.R;
import dranodor.net.res.mdt.ConsultReport;

/**
 * 会诊报告
 */

public class MdtOrderReportAdapter extends AbstractRecyclerAdapter<ConsultReport, MdtOrderReportAdapter.ReportHolder> {
    private int maxLines;

    public void setReportMsgLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    protected ReportHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_mdt_report_check, parent, false);
        return new ReportHolder(view);
    }

    @Override
    protected void onCreateData(ReportHolder holder, int position) {
        ConsultReport report = list.get(position);
        String fullTime= DateUtil.format(report.modifyTime,DateUtil.FORMAT_DATE_TIME);
        holder.docNameView.setText(report.docName+"   "+fullTime);
        holder.reportMsgView.setText(report.reportContent);

        // Every row but the last shows a spacer below it; with a single report, no spacer shows.
        holder.spaceView.setVisibility(position==list.size()-1?View.GONE:View.VISIBLE);

    }

    class ReportHolder extends BaseHolder {
        private TextView docNameView,reportMsgView;
        private View spaceView;

        private ReportHolder(View itemView) {
            super(itemView);
            docNameView=(TextView) findViewById(R.id.doc_name_tv);
            reportMsgView=(TextView) findViewById(R.id.report_msg_tv);
            spaceView=findViewById(R.id.space_view);

            // Zero or a negative value keeps the layout's own line limit; holders already built
            // keep whatever limit they got.
            if (maxLines>0){
                reportMsgView.setMaxLines(maxLines);
            }
        }
    }
}
