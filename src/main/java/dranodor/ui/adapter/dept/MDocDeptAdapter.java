/*
 * Binds a list of DeptBriefRes entries into RecyclerView rows that show a department icon and
 * name, and opens a department details screen when a row is tapped. The base class holds the
 * backing list and routes row taps to onItemViewClick once the constructor turns item clicks on.
 * onCreateHolder inflates each row, and onCreateData fills it by position.
 */
package dranodor.ui.adapter.dept;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.net.res.dept.DeptBriefRes;
import modulebase.ui.activity.AppApplication;
import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import dranodor.R;

public class MDocDeptAdapter extends AbstractRecyclerAdapter<DeptBriefRes, MDocDeptAdapter.DeptHolder> {

    private Context context;
    /**
     * Keeps the context for image loading and for reaching the application object, and turns on
     * item clicks so that taps reach onItemViewClick.
     */
    public MDocDeptAdapter(Context 	context) {
        this.context = context;
        setOnItemClickListener(true);
  	  }
    @Override
    protected DeptHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated with a null root, so the layout_ attributes on the row's root
        // element are ignored.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mdoc_item_home_dept, null);
        return new DeptHolder(v);
    }

    @Override
    protected void onCreateData(DeptHolder holder, int position) {
        DeptBriefRes dept = list.get(position);
        // The icon is requested at 70 by 70, with default_dept_image as the default drawable.
        ImageLoader.loadImage(context,dept.deptIcon, R.drawable.default_dept_image, holder.icon,70,70);
        holder.name.setText(dept.deptName);
    }

    class DeptHolder extends BaseHolder {

        private ImageView icon;
        private TextView name;

        public DeptHolder(View view) {
            super(view);
            icon = (ImageView) findViewById(R.id.dept_iv);
            name = (TextView) findViewById(R.id.dept_name_tv);
        }
    }

    @Override
    public void onItemViewClick(View view, int position) {
        DeptBriefRes dept = list.get(position);
        // The target activity class is looked up by name on the application object, so the
        // application context must be an AppApplication or the cast fails. The department code and
        // name are passed in that order.
        ActivityRouter.startActivity(((AppApplication)context.getApplicationContext()).getActivityClass("DeptDetailsActivity"),new String[]{dept.deptCode,dept.deptName});
    }
}
