/*
 * Shows up to three hospital slots from an inflated layout and turns taps on them into navigation.
 * setHos stores the list and refreshViews fills slot i from list entry i, resetting any slot past
 * the list's end to the default image and empty text. refreshViews also derives each entry's
 * isNotOpen flag, and onClick reads that flag later, so a tap honours the last list rendered. A
 * tap on the first slot opens a network-service screen. A tap on the other slots checks its entry
 * and the login state, then writes the hospital into application-wide state before opening the
 * room screen.
 */
package dranodor.ui.view.hos;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.hos.SysHosVo;
import modulebase.ui.activity.AppApplication;

import dranodor.R;

public class NetHosView extends LinearLayout implements View.OnClickListener {
    private boolean inited;
    private List<SysHosVo> hosList;

    /**
     * All three arrays are indexed by slot, 0 to 2, in layout order, matching list positions 0 to
     * 2.
     */
    private ImageView[] hosImages = new ImageView[3];
    private TextView[] hosNames = new TextView[3];
    private TextView[] hosMsgs = new TextView[3];

    public NetHosView(Context context) {
        super(context);
        initViews();
    }

    public NetHosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NetHosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        int layout = R.layout.mdoc_layout_home_tab2;
        LayoutInflater.from(getContext()).inflate(layout, this);

        // The three slot containers share this view as click listener, and onClick tells them
        // apart by view id.
        int id = R.id.hos_1_ll;
        findViewById(id).setOnClickListener(this);
        id = R.id.hos_2_rl;
        findViewById(id).setOnClickListener(this);
        id = R.id.hos_3_rl;
        findViewById(id).setOnClickListener(this);

        // 医院1
        id = R.id.hos_1_iv;
        hosImages[0] = (ImageView) findViewById(id);
        id = R.id.hos_1_name_tv;
        hosNames[0] = (TextView) findViewById(id);
        id = R.id.hos_1_msg_tv;
        hosMsgs[0] = (TextView) findViewById(id);

        // 医院2
        id = R.id.hos_2_iv;
        hosImages[1] = (ImageView) findViewById(id);
        id = R.id.hos_2_name_tv;
        hosNames[1] = (TextView) findViewById(id);
        id = R.id.hos_2_msg_tv;
        hosMsgs[1] = (TextView) findViewById(id);

        // 医院3
        id = R.id.hos_3_iv;
        hosImages[2] = (ImageView) findViewById(id);
        id = R.id.hos_3_name_tv;
        hosNames[2] = (TextView) findViewById(id);
        id = R.id.hos_3_msg_tv;
        hosMsgs[2] = (TextView) findViewById(id);

        // inited is set before the first refresh, so the slots start in the empty default state.
        // refreshViews is a no-op until every view reference is filled.
        inited = true;
        refreshViews();
    }

    public void setHos(List<SysHosVo> data) {
        this.hosList = data;
        refreshViews();
    }

    private void refreshViews() {
        if (!inited) return;
        // -1 marks a null list, and an empty list gives 0. Both reset all three slots. For
        // example, a list of 2 fills slots 0 and 1 and resets slot 2.
        int size = hosList != null ? hosList.size() : -1;// 实际大小
        Context context = getContext();
        for (int i = 0; i < 3; i++) {
            if (size == -1 || size <= i) {
                hosImages[i].setImageResource(R.drawable.default_dept_image);
                hosNames[i].setText("");
                hosMsgs[i].setText("");
            } else {
                SysHosVo vo = hosList.get(i);
                String name = vo.hosName;
                name = name == null ? "" : name;
                // This overwrites any existing isNotOpen with whether the name contains a fixed
                // marker text. A null name is treated as empty, so it yields false.
                vo.isNotOpen = name.contains("生命养护中心");
                String url = vo.hosPic;
                // The default drawable is passed along with the picture URL, the same drawable
                // used for empty slots.
                ImageLoader.loadImage(context, url, R.drawable.default_dept_image, hosImages[i]);
                hosNames[i].setText(name);
                hosMsgs[i].setText(vo.hosCharacteristic);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int size = hosList != null ? hosList.size() : -1;// 实际大小
        // A null or empty list blocks every slot with a toast, including the first slot, whose
        // target does not use the list.
        if (size <= 0) {
            ToastUtil.showToast("获取医院失败");
            return;
        }

        SysHosVo vo = null;
        // The first slot leaves before any entry is read, once the list is non-empty.
        if (id == R.id.hos_1_ll) {
            ActivityRouter.startActivity(AppApplication.instance.getActivityClass("HosNetworkServiceActivity"));
            return;
        }

        if (id == R.id.hos_2_rl) {
            // Slot 2 needs list entry 1. With a list of size 1 it shows a toast instead.
            if (size < 2) {
                ToastUtil.showToast("暂无医院");
                return;
            }
            vo = hosList.get(1);
        }

        if (id == R.id.hos_3_rl) {
            if (size < 3) {
                ToastUtil.showToast("暂无医院");
                return;
            }
            vo = hosList.get(2);
        }

        String hosId = vo.platHosId;
        String hosName = vo.hosName;
        String yksDocId = vo.id;

        // Checks run in order: not-open flag, then missing platform id, then login. The login
        // screen opens only for a hospital that can actually be entered.
        if (vo.isNotOpen) {
            ToastUtil.showToast("该院服务暂未开通");
            return;
        }

        if (TextUtils.isEmpty(hosId)) {
            ToastUtil.showToast("该医院暂未开通网络诊间");
            return;
        }

        if (!AppApplication.instance.isLogin()) {
            ToastUtil.showToast("请登录");
            ActivityRouter.startActivity(AppApplication.instance.getActivityClass("MAccountLoginActivity"));
            return;
        }

        // Hospital id, name and the entry's own id go into application state before the room
        // screen starts, so that screen can read them.
        AppApplication.instance.setHosInfo(hosId, hosName);
        AppApplication.instance.setSysHosId(yksDocId);
        ActivityRouter.startActivity(AppApplication.instance.getActivityClass("MRoomHomeActivity"));
    }
}
