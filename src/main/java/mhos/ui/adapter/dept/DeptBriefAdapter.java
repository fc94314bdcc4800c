/*
 * Binds department summaries into rows of a list adapter, one DeptBriefRes per row: the department
 * icon, its name and its description text. A row is inflated only when no recycled view is
 * offered. Its holder travels with the view through the tag, so later binds skip the view lookups.
 */
package mhos.ui.adapter.dept;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import modulebase.util.image.ImageLoader;
import modulebase.net.res.dept.DeptBriefRes;

import mhos.R;

public class DeptBriefAdapter extends AbstractBaseAdapter<DeptBriefRes> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DeptBriefHolder holder;
        // A recycled convertView already carries its DeptBriefHolder in the tag, so only a fresh
        // inflate has to build one.
        if (convertView == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_dept,null);
            holder = new DeptBriefHolder(view);
            view.setTag(holder);
            convertView=view;
        } else {
            holder = (DeptBriefHolder) convertView.getTag();
        }
        DeptBriefRes res = list.get(position);
        // The default department drawable is passed as the fallback image for the icon.
        ImageLoader.loadImage(parent.getContext(),res.deptIcon,R.drawable.default_dept_image,holder.iconIv,110,110);
        holder.nameTv.setText(res.deptName);
        holder.msgTv.setText(res.deptContent);
        return convertView;
    }

    class DeptBriefHolder {
        private ImageView iconIv;
        private TextView nameTv;
        private TextView msgTv;

        DeptBriefHolder(View v) {
            iconIv = (ImageView) v.findViewById(R.id.dept_iv);
            nameTv = (TextView) v.findViewById(R.id.dept_name_tv);
            msgTv = (TextView) v.findViewById(R.id.dept_msg_tv);
        }
    }
}
