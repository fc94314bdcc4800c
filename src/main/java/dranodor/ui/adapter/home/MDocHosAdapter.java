/*
 * Fills a RecyclerView with hospital cards showing an image, a name and up to four comma-separated
 * labels laid out in two rows of two. The constructor attaches a Decoration to the given
 * RecyclerView that pads alternate items on opposite sides. Tapping a card opens the activity the
 * application returns for "HosNetworkDetailsActivity", passing that card's SysHosVo.
 */
package dranodor.ui.adapter.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.common.utils.AppConfig;
import modulebase.net.res.hos.SysHosVo;
import modulebase.ui.activity.AppApplication;

import dranodor.R;

public class MDocHosAdapter extends AbstractRecyclerAdapter<SysHosVo, MDocHosAdapter.HosHolder> {
    private Context context;

    /**
     * The decoration is attached here, so the adapter must be built with the RecyclerView it will
     * serve.
     */
    public MDocHosAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        setOnItemClickListener(true);
        recyclerView.addItemDecoration(new Decoration());
    }

    @Override
    protected HosHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_recommend_hos, parent, false);
        return new HosHolder(view);
    }

    @Override
    protected void onCreateData(HosHolder holder, int position) {
        SysHosVo data = list.get(position);
        //显示医院图片
        ImageLoader.loadImage(context, data.hosPic, R.drawable.default_dept_image, holder.hosImage);
        holder.hosName.setText(data.hosName);
        String[] split = null;
        if (!TextUtils.isEmpty(data.hosLabel)) {
            split = data.hosLabel.split(",");
        }
        // A non-empty label can still split to nothing: for ",," split drops the trailing empty
        // strings and returns length 0, so both tag rows are hidden.
        if (split == null || split.length == 0) {
            holder.tagGroup1.setVisibility(View.GONE);
            holder.tagGroup2.setVisibility(View.GONE);
        } else {
            int length = split.length;
            // Only the first four labels appear and extras are ignored; unused slots become
            // INVISIBLE rather than GONE so they keep their space. For "a,b,c" length is 3: tags
            // 0-2 show "a", "b", "c", tag 3 is invisible and the second row stays visible.
            for (int i = 0; i < 4; i++) {
                TextView textView = holder.tagViews[i];
                if (i < length) {
                    textView.setText(split[i]);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.INVISIBLE);
                }
            }
            holder.tagGroup1.setVisibility(View.VISIBLE);
            // With one or two labels everything lives in the first row, so the second row is made
            // invisible.
            holder.tagGroup2.setVisibility(length <= 2 ? View.INVISIBLE : View.VISIBLE);

        }

    }

    @Override
    public void onItemViewClick(View view, int position) {
        SysHosVo hosRes = list.get(position);
        AppApplication application = (AppApplication) context.getApplicationContext();
        //去互联网医院详情
        ActivityRouter.startActivity(application.getActivityClass("HosNetworkDetailsActivity"), hosRes);

    }

    /**
     * 内部类
     */
    class HosHolder extends BaseHolder {
        private ImageView hosImage;
        private TextView hosName;
        private TextView[] tagViews = new TextView[6];
        private LinearLayout tagGroup1;
        private LinearLayout tagGroup2;

        public HosHolder(View itemView) {
            super(itemView);
            hosImage = (ImageView) findViewById(R.id.hos_iv);
            hosName = (TextView) findViewById(R.id.hos_name_tv);
            tagGroup1 = (LinearLayout) findViewById(R.id.hos_tag_1_ll);
            tagViews[0] = (TextView) findViewById(R.id.hos_tag_1_tv);
            tagViews[1] = (TextView) findViewById(R.id.hos_tag_2_tv);
            tagGroup2 = (LinearLayout) findViewById(R.id.hos_tag_2_ll);
            tagViews[2] = (TextView) findViewById(R.id.hos_tag_3_tv);
            tagViews[3] = (TextView) findViewById(R.id.hos_tag_4_tv);

        }
    }

    /**
     * Gives items with an even adapter position an 11dp left offset and odd ones an 11dp right
     * offset, leaving the other sides at the zero the base class sets.
     */
    public class Decoration extends RecyclerView.ItemDecoration {
        int offset = 0;

        private Decoration() {
            offset = (int) AppConfig.getInstance().dpToPx(11);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // getChildAdapterPosition returns -1 for a view without a position; -1 % 2 is -1 in
            // Java, so such a view takes the right offset.
            if (position % 2 == 0) {
                outRect.left = offset;
            } else {
                outRect.right = offset;
            }
        }
    }
}
