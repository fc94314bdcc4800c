/*
 * Loads a hospital's copy config, shows its notice, and turns its purpose and content arrays into
 * tags the user taps to select. When next is pressed, it checks both choices before starting
 * CopyApplyActivity. The selected state of each tag is the only record of what the user chose:
 * addTags and setTagSelected set it, and getSelected reads it back. doRequest can run again, so
 * addTags clears a layout before filling it.
 */
package mmine.ui.activity.mailing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mhos.ui.view.tab.FlowLayout;
import mmine.R;
import mmine.net.mailing.PurposeRequest;
import mmine.net.res.mailing.PurposeConfigRes;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;

/**
 * 我的：申请病历。读医院的复印须知（notice 说明，purpose 复印用途，content 复印内容），选好用途和内容后
 * 打开病历复印申请（arg0 用途，arg1 内容，arg2 备注）
 */
public class CaseApplyActivity extends MBaseNormalBar {
    /**
     * 病历复印的医院：申请页在这家医院选就诊人
     */
    private static final String HOS_ID = "4690010001";
    private TextView noticeTv;
    private FlowLayout purposeFl, contentFl;
    private EditText remarkEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_case_apply, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "申请病历");
        noticeTv = (TextView) findViewById(R.id.case_notice_tv);
        purposeFl = (FlowLayout) findViewById(R.id.case_purpose_fl);
        contentFl = (FlowLayout) findViewById(R.id.case_content_fl);
        remarkEt = (EditText) findViewById(R.id.case_remark_et);
        findViewById(R.id.case_next_tv).setOnClickListener(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // A new request is built on each call, so a retry never reuses an earlier request object.
        PurposeRequest purposeRequest = new PurposeRequest(this);
        purposeRequest.setHospitalConfig(HOS_ID);
        purposeRequest.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            try {
                // configValue has to be the text of a JSON object; if it does not parse, the catch
                // marks loading as failed.
                JSONObject config = new JSONObject(((PurposeConfigRes) obj).getConfigValue());
                // The notice marks its line breaks with the ↵ character; a missing notice key
                // gives an empty string.
                noticeTv.setText(config.optString("notice").replace("↵", "\n"));
                // optJSONArray returns null for a missing key, which addTags turns into an empty
                // layout. Purpose is a single choice, while content allows several.
                addTags(purposeFl, config.optJSONArray("purpose"), true);
                addTags(contentFl, config.optJSONArray("content"), false);
                loadingSucceed();
            } catch (JSONException e) {
                loadingFailed();
            }
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    /**
     * 每项一个标签，点击选中或取消；single 时只能选一项
     */
    private void addTags(final FlowLayout layout, JSONArray values, final boolean single) {
        // Cleared first so that a reload does not append a second set of tags.
        layout.removeAllViews();
        // Converts 8dp to pixels: at density 2.0 this is 16, giving 32px of padding left and right
        // and 16px top and bottom.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; values != null && i < values.length(); i++) {
            TextView tag = new TextView(this);
            tag.setText(values.optString(i));
            tag.setPadding(2 * padding, padding, 2 * padding, padding);
            // Every tag starts unselected, so any earlier choice is lost when the tags are
            // reloaded.
            setTagSelected(tag, false);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before the single-choice loop clears the tags. If it were read after,
                    // it would always be false, and tapping the chosen tag could never deselect
                    // it.
                    boolean selected = !v.isSelected();
                    // In single mode every tag, including the tapped one, is cleared first, so at
                    // most one stays selected.
                    for (int j = 0; single && j < layout.getChildCount(); j++) {
                        setTagSelected((TextView) layout.getChildAt(j), false);
                    }
                    setTagSelected((TextView) v, selected);
                }
            });
            layout.addView(tag);
        }
    }

    private void setTagSelected(TextView tag, boolean selected) {
        tag.setSelected(selected);
        tag.setBackgroundResource(selected ? R.drawable.purpose_tag_bg_select : R.drawable.express_tak_bg);
        tag.setTextColor(getResources().getColor(selected ? R.color.colorff : R.color.color66));
    }

    /**
     * 选中的标签，以“、”连接
     */
    private String getSelected(FlowLayout layout) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView tag = (TextView) layout.getChildAt(i);
            if (tag.isSelected()) {
                // The separator goes only before later items. With A and C selected out of A, B
                // and C, the result is A、C; with nothing selected it is empty.
                text.append(text.length() == 0 ? "" : "、").append(tag.getText());
            }
        }
        return text.toString();
    }

    @Override
    protected void onClick(int id) {
        if (id != R.id.case_next_tv) {
            return;
        }
        String purpose = getSelected(purposeFl);
        String content = getSelected(contentFl);
        // Purpose is checked before content, so when both are empty only the purpose prompt is
        // shown.
        if (TextUtils.isEmpty(purpose)) {
            ToastUtil.showToast("请选择复印用途");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请选择复印内容");
            return;
        }
        // The remark may be empty. The three strings are passed in the order purpose, content,
        // remark.
        ActivityRouter.startActivity(CopyApplyActivity.class, purpose, content, remarkEt.getText().toString());
    }
}
