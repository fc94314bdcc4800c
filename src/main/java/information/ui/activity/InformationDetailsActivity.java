/*
 * Shows one news item: onCreate puts arg0 in the bar, gives the call the id from arg1 and sends
 * it; onBack fills title, time and body on 300, or marks loading failed on 301.
 */
package information.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.hztywl.hnyl.pat.R;

import information.net.news.InformationDetailsCall;
import information.net.res.InformationIntroRes;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 资讯详情：arg0 标题栏文字（"资讯"），arg1 资讯id
 */
public class InformationDetailsActivity extends MBaseNormalBar {

    private InformationDetailsCall detailsCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_activity_details, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, getStringExtra("arg0"));
        detailsCall = new InformationDetailsCall(this);
        detailsCall.setId(getStringExtra("arg1"));
        doRequest();
    }

    /**
     * Only sends the prepared call; the id was set in onCreate, so running this again reloads the
     * same item.
     */
    @Override
    protected void doRequest() {
        detailsCall.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 300:
                InformationIntroRes res = (InformationIntroRes) obj;
                ((TextView) findViewById(R.id.news_title_tv)).setText(res.title);
                ((TextView) findViewById(R.id.news_time_tv)).setText(res.createTime);
                TextView contentTv = (TextView) findViewById(R.id.news_content_tv);
                // URL items carry a link rather than HTML, so the link is shown as plain text;
                // otherwise a null content becomes an empty string instead of being passed to
                // Html.fromHtml.
                if ("URL".equals(res.newsType)) {
                    contentTv.setText(res.sourceUrl);
                } else {
                    contentTv.setText(res.content == null ? "" : Html.fromHtml(res.content));
                }
                loadingSucceed();
                break;
            case 301:
                loadingFailed();
                break;
        }
        super.onBack(what, obj, msg, other);
    }
}
