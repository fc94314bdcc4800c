/*
 * Collects a star rating and a text and submits them with EvaluateAddManager, using the consult,
 * order and hospital ids from the intent extras. option checks the score, fills the manager and
 * shows a dialog while the request runs. onBack hides the dialog, then finishes on 300 or shows
 * the message on 301.
 */
package brirolin.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;

import brirolin.R;
import brirolin.net.manager.evaluate.EvaluateAddManager;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ToastUtil;

/**
 * 评价：arg0 咨询id（"-1" 挂号订单），arg1 订单id，arg2 医院id
 */
public class BriroLinEvaluateActivity extends MBaseNormalBar {
    private RatingBar evaluateRb;
    private EditText evaluateEt;
    private EvaluateAddManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_evaluate);
        setBarColor();
        setBarBack();
        setBarTvText(1, "评价");
        setBarTvText(2, "提交");
        evaluateRb = (RatingBar) findViewById(R.id.evaluate_rb);
        evaluateEt = (EditText) findViewById(R.id.evaluate_et);
        manager = new EvaluateAddManager(this);
    }

    @Override
    protected void option() {
        // The rating is truncated, so 3.5 stars become 3 and half a star becomes 0, which is
        // rejected below.
        int score = (int) evaluateRb.getRating();
        if (score == 0) {
            ToastUtil.showToast("请评分");
            return;
        }
        manager.setData(getStringExtra("arg0"), getStringExtra("arg1"), getStringExtra("arg2"),
                score, evaluateEt.getText().toString());
        dialogShow();
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        dialogDismiss();
        if (what == 300) {
            ToastUtil.showToast("评价成功");
            finish();
        } else if (what == 301) {
            ToastUtil.showToast(msg);
        }
        // Every result still reaches the base handler after the local handling.
        super.onBack(what, obj, msg, other);
    }
}
