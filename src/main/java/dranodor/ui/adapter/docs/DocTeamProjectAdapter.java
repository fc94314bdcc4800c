/*
 * Lists a team's service projects in a RecyclerView with an icon, name and formatted price, and
 * draws a divider between rows and extra space after the last one. The base class owns the list,
 * and onCreateData binds each row by position.
 */
package dranodor.ui.adapter.docs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.utils.number.NumberUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.util.image.ImageLoader;
import dranodor.R;

public class DocTeamProjectAdapter extends AbstractRecyclerAdapter<TeamServiceRes, DocTeamProjectAdapter.ProjectHolder> {

    private Context context;

    public DocTeamProjectAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected ProjectHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_team_project, parent, false);
        return new ProjectHolder(view);
    }

    @Override
    protected void onCreateData(ProjectHolder holder, int position) {
        TeamServiceRes service = list.get(position);
        holder.name.setText(service.serveName);
        // The price string is parsed as a double, giving 0 when it cannot be parsed, and divided
        // by 100 before formatting. For example, "2500" becomes 25.0.
        holder.price.setText(ColorTextUtil.formatPrice(NumberUtil.parseDouble(service.servePrice,0) / 100.0));

        ImageLoader.loadImage(context, service.serveIcon, R.drawable.default_team_head, holder.icon);

        // The last row hides its divider and shows the trailing space, while other rows do the
        // reverse. This is only decided at bind time, so when items are appended the former last
        // row keeps its space until it is rebound.
        boolean lastPosition = position == list.size() - 1;
        holder.line.setVisibility(lastPosition ? View.GONE : View.VISIBLE);
        holder.space.setVisibility(lastPosition ? View.VISIBLE : View.GONE);
    }

    class ProjectHolder extends BaseHolder {

        private ImageView icon;
        private TextView name;
        private TextView price;

        private View line;
        private View space;

        /**
         * Looks up the row's icon, name and price views, and the divider and spacer toggled by
         * position.
         */
        private ProjectHolder(View view) {
            super(view);
            icon = (ImageView) findViewById(R.id.project_iv);
            name = (TextView) findViewById(R.id.project_name_tv);
            price = (TextView) findViewById(R.id.project_price_tv);
            line = findViewById(R.id.line);
            space = findViewById(R.id.space);
        }
    }
}
