/*
 * Shows one package's remaining uses and state, and applies to use it. The same PlusRequest first
 * loads the details, then switches to the apply service on tap. Both return a PlusRes through
 * result 300, which redraws the text.
 */
package mmine.ui.activity.plus;

import android.os.Bundle;
import android.widget.TextView;

import mmine.R;
import mmine.net.plus.PlusRequest;
import mmine.net.res.plus.PlusRes;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 我的：申请使用服务包（arg0 服务包id）。已付款且未达到限制次数时可以申请，每次用去一次
 */
public class MMinePlusApplyActivity extends MBaseNormalBar {
    private TextView textTv;
    private PlusRequest plusRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_text, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "服务包");
        textTv = (TextView) findViewById(R.id.text_tv);
        TextView applyTv = (TextView) findViewById(R.id.btn_tv);
        applyTv.setText("申请使用");
        applyTv.setOnClickListener(this);
        plusRequest = new PlusRequest(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        plusRequest.setDetails(getStringExtra("arg0"));
        plusRequest.request();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.btn_tv) {
            dialogShow();
            plusRequest.setApply(getStringExtra("arg0"));
            plusRequest.request();
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Closed on every result, because apply opens the dialog but the initial load does not.
        dialogDismiss();
        if (what == 300) {
            PlusRes plus = (PlusRes) obj;
            // Remaining uses never go below zero: a limit of 3 with 5 used shows 0.
            textTv.setText(plus.plusName + "\n剩余次数：" + Math.max(0, plus.limitTimes - plus.usedTimes)
                    + "\n状态：" + plus.getStateText());
            loadingSucceed();
        } else if (textTv.length() == 0) {
            // Reached only when nothing has been shown yet, so a failed apply keeps the earlier
            // details on screen.
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
