package dranodor.ui.pages.mine;

import android.content.Context;

import modulebase.ui.event.PageEvent;
import modulebase.ui.pages.MBaseViewPage;

import dranodor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的医生：最近消息；关注医生后 (PageEvent type -1) 重新显示.
 */
public class DocMsgPage extends MBaseViewPage {

    public DocMsgPage(Context context) {
        super(context, true);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mbase_view_rc);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onInitData() {
        doRequest();
    }

    @Override
    public void doRequest() {
        loadingSucceed(true, "暂无消息", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PageEvent event) {
        if (event.type == -1 && event.cls == DocMsgPage.class) {
            doRequest();
        }
    }

    @Override
    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }
}
