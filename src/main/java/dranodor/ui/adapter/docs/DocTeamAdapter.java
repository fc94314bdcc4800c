/*
 * Shows doctor teams in a RecyclerView, with a logo, name, hospital and skill text per row, and
 * opens the MDT details screen for a team when its row is tapped. Binding puts a position-carrying
 * click listener on the row view, and the base class sends those clicks to onViewClick.
 */
package dranodor.ui.adapter.docs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import modulebase.net.res.mdt.DocTeamRes;
import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import dranodor.R;

import dranodor.ui.activity.mdt.MDocMDTDetailsActivity;

public class DocTeamAdapter extends AbstractRecyclerAdapter<DocTeamRes, DocTeamAdapter.TeamHolder> {

    private Context context;

    public DocTeamAdapter(Context context) {
        this.context = context;
    }
    @Override
    protected TeamHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false applies the parent's layout
        // params, and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_team, parent,false);
        return new TeamHolder(view);
    }

    @Override
    protected void onCreateData(TeamHolder holder, int position) {
        DocTeamRes team = list.get(position);
        holder.name.setText(team.teamName);
        holder.hospital.setText(team.hosName);
        holder.message.setText(team.teamSkill);

        // A new listener is made on every bind and holds the position from that bind. The tap then
        // reaches onViewClick with that position, so the row must be rebound if its position
        // changes.
        holder.teamRow.setOnClickListener(new BaseRecyclerAdapter.OnViewClickListener(position));
        ImageLoader.loadImage(context, team.teamLogo, R.drawable.default_team_head, holder.logo);
    }

    @Override
    public void onViewClick(View view, int position,int headPosition) {
        // Only taps on the team row are handled. The team id is the only argument passed to the
        // details screen.
        if (view.getId() == R.id.team_rl) {
            DocTeamRes team = list.get(position);
            ActivityRouter.startActivity(MDocMDTDetailsActivity.class, new String[]{team.id});
        }
    }
    /**
     * Holds the row's views. teamRow is the clickable area checked in onViewClick.
     */
    class TeamHolder extends BaseHolder {

        private ImageView logo;
        private TextView name;
        private TextView hospital;
        private TextView message;
        private View teamRow;

        private TeamHolder(View view) {
            super(view);

            logo = (ImageView) findViewById(R.id.doc_iv);
            name = (TextView) findViewById(R.id.doc_name_tv);
            hospital = (TextView) findViewById(R.id.doc_hos_tv);
            message = (TextView) findViewById(R.id.doc_msg_tv);

            teamRow = findViewById(R.id.team_rl);
        }
    }


}
