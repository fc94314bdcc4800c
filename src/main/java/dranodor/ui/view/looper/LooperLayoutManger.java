/*
 * A LinearLayoutManager built only from a Context, so it keeps the default vertical orientation.
 */
package dranodor.ui.view.looper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LooperRecyclerView 的布局：竖直排列.
 */
public class LooperLayoutManger extends LinearLayoutManager {

    public LooperLayoutManger(Context context) {
        super(context);
    }
}
