/*
 * Binds news items to rows that show title, summary and time. A tap opens the details screen,
 * passing "资讯" as its bar title and the item id.
 */
package information.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hztywl.hnyl.pat.R;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import information.net.res.InformationIntroRes;
import information.ui.activity.InformationDetailsActivity;

import modulebase.util.other.ActivityRouter;

/**
 * 资讯列表：标题、摘要、时间；点击打开资讯详情 {"资讯", id}
 */
public class InfoListAdapter extends AbstractRecyclerAdapter<InformationIntroRes, InfoListAdapter.InfoHolder> {

    public InfoListAdapter() {
        // Enables item click handling, which onItemViewClick below answers.
        setOnItemClickListener(true);
    }

    @Override
    protected InfoHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.information_item_news, parent, false);
        return new InfoHolder(view);
    }

    @Override
    protected void onCreateData(InfoHolder holder, int position) {
        InformationIntroRes res = list.get(position);
        holder.titleTv.setText(res.title);
        holder.summaryTv.setText(res.summary);
        holder.timeTv.setText(res.createTime);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        // The two extras match what InformationDetailsActivity reads: arg0 is the bar title and
        // arg1 is the id to load.
        ActivityRouter.startActivity(InformationDetailsActivity.class, "资讯", list.get(position).id);
    }

    /**
     * Field initializers run after super(itemView) returns, so findViewById already has the row
     * view to search.
     */
    class InfoHolder extends BaseHolder {
        private TextView titleTv = (TextView) findViewById(R.id.news_title_tv);
        private TextView summaryTv = (TextView) findViewById(R.id.news_summary_tv);
        private TextView timeTv = (TextView) findViewById(R.id.news_time_tv);

        InfoHolder(View itemView) {
            super(itemView);
        }
    }
}
