/*
 * Shows inbox messages as rows with a title, a body and an unread marker. Each row's text comes
 * from parsing the bean's `messageJson` into a `PushVo` at bind time. The marker follows `isread`.
 * The two update methods flip `isread` in place and redraw the whole list.
 */
package maccount.ui.adapter.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ui.getui.PushVo;
import com.common.json.JsonUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import maccount.R;
import maccount.net.res.message.MessageBean;

/**
 * 消息列表：标题、内容（推送内容），未读显示红点
 */
public class MessageBoxAdapter extends AbstractRecyclerAdapter<MessageBean, MessageBoxAdapter.MessageHolder> {

    public MessageBoxAdapter() {
        setOnItemClickListener(true);
    }

    @Override
    protected MessageHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_item_message, parent, false);
        return new MessageHolder(view);
    }

    @Override
    protected void onCreateData(MessageHolder holder, int position) {
        MessageBean bean = list.get(position);
        // The JSON is parsed on every bind. When the parse yields null, both texts are blank.
        PushVo push = JsonUtil.fromJson(bean.messageJson, PushVo.class);
        holder.titleTv.setText(push == null ? "" : push.alertTitle);
        holder.contentTv.setText(push == null ? "" : push.alertBody);
        // `INVISIBLE` rather than `GONE`, so read and unread rows keep the same layout.
        holder.unreadView.setVisibility(bean.isread ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 全部已读
     */
    public void updateReadAllData() {
        for (MessageBean bean : list) {
            bean.isread = true;
        }
        notifyDataSetChanged();
    }

    /**
     * 一条已读
     */
    public void updateReadData(String messageId) {
        // Beans with a null id are skipped, and every bean matching the id is marked. The list is
        // redrawn even when nothing matched.
        for (MessageBean bean : list) {
            if (bean.id != null && bean.id.equals(messageId)) {
                bean.isread = true;
            }
        }
        notifyDataSetChanged();
    }

    class MessageHolder extends BaseHolder {
        /**
         * These initializers run right after `super(itemView)` returns and before the constructor
         * body.
         */
        private TextView titleTv = (TextView) findViewById(R.id.msg_title_tv);
        private TextView contentTv = (TextView) findViewById(R.id.msg_content_tv);
        private View unreadView = findViewById(R.id.msg_unread_view);

        MessageHolder(View itemView) {
            super(itemView);
        }
    }
}
