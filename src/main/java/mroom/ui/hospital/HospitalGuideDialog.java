/*
 * Dialog that tells the user to go to the hospital, either for an examination (type 1) or to
 * collect medicine (type 2), setting an icon, title and hint for the chosen case. The views are
 * looked up in onCreate, and the only handled click, on hos_tv, dismisses the dialog.
 */
package mroom.ui.hospital;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mroom.R;
import modulebase.ui.win.dialog.DialogCallback;

/**跳转分流对话
 */
public class HospitalGuideDialog extends DialogCallback {

    ImageView icon;
    TextView title,hint;

    public HospitalGuideDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_go_hos);
        icon= (ImageView) findViewById(R.id.hos_iv);
        title= (TextView) findViewById(R.id.hos_title_tv);
        hint= (TextView) findViewById(R.id.hos_hint_tv);
        findViewById(R.id.hos_tv).setOnClickListener(this);
    }

    /**显示对话
     * @param type 1检查，2取药*/
    public void showGuide(int type){
        // show() comes first because Dialog runs onCreate on the first show, and only then are
        // icon, title and hint assigned; for any other type the layout's own content stays.
        super.show();
        switch (type){
            case 1:
                icon.setImageResource(R.drawable.hos_examine);
                title.setText("到院检查");
                hint.setText("您可以携带相关就医证件，前往安康诊疗中心进行检查检验。");
                break;
            case 2:
                icon.setImageResource(R.drawable.hos_drug);
                title.setText("到院取药");
                hint.setText("您可以携带相关就医证件，前往安康诊疗中心药房取药。或者您也可以选择“送药到家”");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int i=v.getId();
        if(i==R.id.hos_tv){
            dismiss();
        }
    }
}
