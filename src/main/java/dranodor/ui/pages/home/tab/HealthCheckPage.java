/*
 * Shows four home cards, each with an image, a title and a synopsis, filled from DocAction data by
 * showAction, keyed by type 1 to 4. Data that arrives before onViewCreated has found the views is
 * kept in pendingActions and shown once creation sets loaded. Clicks on three of the cards only
 * report that the function is not opened; the fourth requires login and then opens a web page at
 * the medical URL.
 */
package dranodor.ui.pages.home.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.net.config.UrlConfig;
import modulebase.ui.bean.MBaseWeb;

import dranodor.R;
import dranodor.net.res.home.DocAction;
import dranodor.ui.activity.hos.HosMedicalActivity;

public class HealthCheckPage extends modulebase.ui.pages.MBaseViewPage implements View.OnClickListener {

    private ImageView wardImage;
    private TextView wardName;
    private TextView wardMsg;

    private ImageView szImage;
    private TextView szName;
    private TextView szMsg;

    private ImageView tjImage;
    private TextView tjName;
    private TextView tjMsg;

    private ImageView njImage;
    private TextView njName;
    private TextView njMsg;

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mdoc_layout_home_tab3);
        tjImage = (ImageView) findViewById(R.id.mdoc_tj_iv);
        tjName = (TextView) findViewById(R.id.mdoc_tj_name_tv);
        tjMsg = (TextView) findViewById(R.id.mdoc_tj_msg1_tv);

        njImage = (ImageView) findViewById(R.id.mdoc_nj_iv);
        njName = (TextView) findViewById(R.id.mdoc_nj_name_tv);
        njMsg = (TextView) findViewById(R.id.mdoc_nj_msg1_tv);

        wardImage = (ImageView) findViewById(R.id.mdoc_ward_iv);
        wardName = (TextView) findViewById(R.id.mdoc_ward_name_tv);
        wardMsg = (TextView) findViewById(R.id.mdoc_ward_msg1_tv);

        szImage = (ImageView) findViewById(R.id.mdoc_sz_iv);
        szName = (TextView) findViewById(R.id.mdoc_sz_name_tv);
        szMsg = (TextView) findViewById(R.id.mdoc_sz_msg1_tv);

        findViewById(R.id.mdoc_ward_rl).setOnClickListener(this);
        findViewById(R.id.mdoc_sz_rl).setOnClickListener(this);
        findViewById(R.id.mdoc_tj_rl).setOnClickListener(this);
        findViewById(R.id.mdoc_nj_rl).setOnClickListener(this);

        // loaded must be set before flushing, because showAction would otherwise queue the entries
        // again into the map being iterated.
        loaded = true;
        flushPending();
    }

    /**
     * Shows every queued action and then clears the map so that none is shown twice; null keys or
     * values are skipped. HashMap order is not by type, but each type holds only one entry.
     */
    private void flushPending() {
        for (Map.Entry<Integer, DocAction> e : pendingActions.entrySet()) {
            Integer type = e.getKey();
            if (type == null) {
                continue;
            }
            DocAction action = e.getValue();
            if (action == null) {
                continue;
            }
            showAction(type.intValue(), action);
        }
        pendingActions.clear();
    }

    /**
     * False until onViewCreated has looked up the views; showAction checks it before touching
     * them.
     */
    private boolean loaded;
    // 视图创建前收到的数据，创建后再显示
    private HashMap<Integer, DocAction> pendingActions = new HashMap<>();

    /**
     * A null action is ignored. Before the views exist, a later action for the same type replaces
     * the queued one. Types outside 1 to 4 are dropped. Types map to cards as 1 tj, 2 nj, 3 ward
     * and 4 sz, all with the same placeholder drawable.
     */
    public void showAction(int actType, DocAction action) {
        if (action == null) {
            return;
        }
        if (!loaded) {
            pendingActions.put(actType, action);
            return;
        }
        switch (actType) {
            case 1:
                ImageLoader.loadImage(context, action.picUrl, R.drawable.mdoc_home_tj,
                        5, tjImage);
                tjName.setText(action.title);
                tjMsg.setText(action.synopsis);
                break;
            case 2:
                ImageLoader.loadImage(context, action.picUrl, R.drawable.mdoc_home_tj,
                        5, njImage);
                njName.setText(action.title);
                njMsg.setText(action.synopsis);
                break;
            case 3:
                ImageLoader.loadImage(context, action.picUrl, R.drawable.mdoc_home_tj,
                        5, wardImage);
                wardName.setText(action.title);
                wardMsg.setText(action.synopsis);
                break;
            case 4:
                ImageLoader.loadImage(context, action.picUrl, R.drawable.mdoc_home_tj,
                        5, szImage);
                szName.setText(action.title);
                szMsg.setText(action.synopsis);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These three cards return before the login check, and the cast needs context to be an
        // MBaseActivity.
        if (id == R.id.mdoc_nj_rl
                || id == R.id.mdoc_sz_rl
                || id == R.id.mdoc_ward_rl
                ) {
            ((modulebase.ui.activity.MBaseActivity) context).functionNotOpened();
            return;
        }
        // Only views not caught above reach this check; of the registered cards, that is only the
        // tj card.
        if (!application.isLogin()) {
            ToastUtil.showToast("请登录");
            ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
            return;
        }
        // Opens the medical URL in a web activity without a title bar, with type 1 and the title
        // "体检中心".
        if (id == R.id.mdoc_tj_rl) {//体检中心
            MBaseWeb baseWeb = new MBaseWeb();
            baseWeb.isNotBar = true;
            baseWeb.type = 1;
            baseWeb.title = "体检中心";
            baseWeb.url = UrlConfig.getMedicalUrl();
            ActivityRouter.startActivity(HosMedicalActivity.class, baseWeb);
        }
    }

    /**
     * A protected no-argument constructor that hands a null context to the superclass; only
     * subclasses or code in this package can call it.
     */
    protected HealthCheckPage() {
        super(null);
    }
}
