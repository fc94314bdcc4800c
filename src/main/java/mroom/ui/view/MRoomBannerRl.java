/*
 * Banner that shows one image URL per ad setting. When an ad whose click type is "url", in any
 * letter case, is tapped, it opens a web page activity at that ad's click value.
 */
package mroom.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.other.ActivityRouter;
import modulebase.net.res.SysAdSetting;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.banner.BannerRl;

public class MRoomBannerRl extends BannerRl {

    private List<SysAdSetting> ads;

    public MRoomBannerRl(Context context) {
        super(context);
    }

    public MRoomBannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRoomBannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<SysAdSetting> data){
        if(data==null){
            // Null is stored as an empty list, so setUrls receives an empty list.
            data=new ArrayList<>();
        }
        ads=data;
        ArrayList<String> urls=new ArrayList<>();
        for(int i=0;i<data.size();i++){
            // URLs keep the order of the ads, so a banner position indexes the same ad in
            // onItemClick.
            urls.add(data.get(i).adUrl);
        }
        setUrls(urls);
    }

    @Override
    public void onItemClick(int position) {
        // With no ads stored, a tap does nothing.
        if(ads==null||ads.size()==0){
            return;
        }
        SysAdSetting dataBean=ads.get(position);
        // Ads with an empty click type, or any type other than "url", do nothing on tap.
        if(!TextUtils.isEmpty(dataBean.clickType)) {
            if (dataBean.clickType.equalsIgnoreCase("url")) {
                MBaseWeb mbaseweb = new MBaseWeb();
                mbaseweb.url = dataBean.clickVal;
                mbaseweb.type = 1;
                ActivityRouter.startActivity(MBaseWebFlyActivity.class, mbaseweb);
            }
        }
    }
}
