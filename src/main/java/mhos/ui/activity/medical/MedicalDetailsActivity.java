package mhos.ui.activity.medical;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import mhos.R;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.db.notify.NotifyHelper;

/**
 * 用药指导详情：从推送打开（push，arg0 医院id，arg1 病人id，arg2 消息id），把消息标为已读
 */
public class MedicalDetailsActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "用药指导详情");
        loadingSucceed(true, "暂无用药指导", false);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.isEmpty(getStringExtra("push"))) {
            NotifyHelper.setRead(this, getStringExtra("arg2"));
        }
    }
}
