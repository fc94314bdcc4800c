package com.app.ui.getui;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送打开的页面：页面、附加数据的类型、要发出的刷新事件
 */
public class PushAction {
    public Class<?> activityClass;
    //0 咨询，1 医生服务，2 处方，3 就诊人，4 聊天消息
    public int type;
    public List<Object> events = new ArrayList<Object>();
}
