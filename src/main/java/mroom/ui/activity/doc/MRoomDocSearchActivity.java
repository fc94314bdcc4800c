package mroom.ui.activity.doc;

import android.os.Bundle;

import modulebase.ui.action.MBaseNormalBar;
import mroom.R;

/**
 * 智能诊室：搜索医生
 */
public class MRoomDocSearchActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_doc_search, false);
        setBarBack();
        setBarTvText(1, "搜索医生");
    }
}
