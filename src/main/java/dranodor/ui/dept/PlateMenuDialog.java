/*
 * A popup holding a white list of plate titles, built in code rather than from a layout. Tapping a
 * row closes the popup and reports the row position through onPopupBackListener, with 0 as the
 * first argument. setTitles depends on lv, which initView creates.
 */
package dranodor.ui.dept;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import modulebase.ui.win.popup.BasePopup;

/**
 * 栏目菜单：点一行回调其位置
 */
public class PlateMenuDialog extends BasePopup implements AdapterView.OnItemClickListener {

    private ListView lv;

    public PlateMenuDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        lv = new ListView(activity);
        lv.setBackgroundColor(0xffffffff);
        lv.setOnItemClickListener(this);
        ((android.view.ViewGroup) backgroundView).addView(lv);
    }

    public void setTitles(ArrayList<String> titles) {
        lv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
    }

    public void show(int gravity) {
        showLocation(gravity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is closed before the callback, so the listener can open other windows right
        // away.
        dismiss();
        if (onPopupBackListener != null) {
            onPopupBackListener.onPopupBack(0, position, null);
        }
    }
}
