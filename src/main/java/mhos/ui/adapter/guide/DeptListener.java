package mhos.ui.adapter.guide;

/**
 * 推荐科室的接收者：设置了才打开普通科室
 */
public interface DeptListener {
}
