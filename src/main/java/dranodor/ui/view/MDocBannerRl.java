/*
 * Feeds a banner carousel with ad settings and sends a tap on a slide to a screen chosen by that
 * ad's click type. setData keeps the list and gives the base banner one image URL per ad, in the
 * same order, so a clicked position indexes straight back into the list. setContent must be called
 * before taps navigate, because while content is null every tap stops after logging.
 */
package dranodor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import information.ui.activity.InformationDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.LogUtil;
import modulebase.net.res.SysAdSetting;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.banner.BannerRl;

import dranodor.ui.activity.web.HosWeb;

public class MDocBannerRl extends BannerRl {
    private List<SysAdSetting> data;
    private AppApplication content;

    public MDocBannerRl(Context context) {
        super(context);
    }

    public MDocBannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MDocBannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null list is swapped for an empty one, so getDataSize reports 0, clicks return early and
     * the banner gets an empty URL list.
     */
    public void setData(List<SysAdSetting> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        this.data = data;
        ArrayList<String> urls = new ArrayList<>();
        // URL i comes from ad i. onItemClick relies on this order to map a slide position back to
        // its ad.
        for (int i = 0; i < data.size(); i++) {
            urls.add(data.get(i).adUrl);
        }
        setUrls(urls);
    }

    public int getDataSize() {
        return data != null ? data.size() : 0;
    }

    public void setContent(AppApplication content) {
        this.content = content;
    }

    @Override
    public void onItemClick(int position) {
        // Guards the empty case before data.get, for example a tap arriving after setData(null).
        if (data == null || data.size() == 0) {
            return;
        }
        SysAdSetting setting = data.get(position);
        String clickLayout = setting.clickLayout;
        String clickVal = setting.clickVal;
        LogUtil.log("点击：" + clickVal);
        // Both the "NVL" layout and a missing content stop here. The "URL" branch never uses
        // content, but it is still blocked while content is null.
        if ("NVL".equals(clickLayout) || content == null) {
            return;
        }
        // clickVal means something different per branch. It is the page address for "URL", and the
        // single argument handed to the opened screen for the other types.
        if ("URL".equals(clickLayout)) {
            MBaseWeb web = new MBaseWeb();
            web.type = 1;
            web.url = clickVal;
            web.title = setting.adName;
            ActivityRouter.startActivity(HosWeb.class, web);
        } else if ("NEWS".equals(clickLayout)) {// 资讯
            String[] inInfo = {"资讯", clickVal};
            ActivityRouter.startActivity(InformationDetailsActivity.class, inInfo);
        } else if ("DOCARTICLE".equals(clickLayout)) {// 文章
            String[] paths = {clickVal};
            // The target activity class is looked up by name through content when the tap happens,
            // not when the banner is built.
            ActivityRouter.startActivity(content.getActivityClass("MDocArtDetailActivity"), paths);
        } else if ("DOCCARD".equals(clickLayout)) {// 医生
            String[] paths = {clickVal};
            ActivityRouter.startActivity(content.getActivityClass("MDocCardActivity"), paths);
        } else if ("KNOWLEDGE".equals(clickLayout)) {// 知识库
            String[] paths = {clickVal};
            ActivityRouter.startActivity(content.getActivityClass("MDocKnowDetailActivity"), paths);
        }
    }

}
