/*
 * Sends a web-page link to WeChat, either to a chat or to the timeline, through the WeChat open
 * SDK. Callers take the shared instance from getInstance and call shareWxFriend or shareWxCircle.
 * The two differ only in the scene constant they pass to share. share builds the message, attaches
 * a thumbnail decoded from a drawable resource, and shows a toast when the SDK does not accept the
 * request.
 */
package modulebase.utile.other;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import modulebase.util.other.ToastUtil;

/**
 * Shares a web page to WeChat friends or moments.
 */
public class ShareUtil {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created on the first getInstance call; the class holds no other state, so callers share one
     * stateless object.
     */
    private static ShareUtil instance;

    public static ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    public void shareWxFriend(Activity activity, String title, String content, String url, String imageUrl,
                              int defaultImageRes) {
        share(activity, title, content, url, defaultImageRes, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareWxCircle(Activity activity, String title, String content, String url, String imageUrl,
                              int defaultImageRes) {
        share(activity, title, content, url, defaultImageRes, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * The thumbnail is the default image.
     */
    private void share(Activity activity, String title, String content, String url, int imageRes, int scene) {
        // A new API handle is created and registered with APP_ID on every share, so no setup call
        // is needed beforehand.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = content;
        // The thumbnail always comes from the drawable resource; if it can't be decoded, the
        // message is sent without one.
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), imageRes);
        if (thumb != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // When sendReq returns false, a toast asks the user to make sure WeChat is installed.
        if (!api.sendReq(req)) {
            ToastUtil.showToast("分享失败，请确认已安装微信");
        }
    }
}
