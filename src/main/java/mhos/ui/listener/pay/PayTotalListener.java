/*
 * Tells a listener the new total and selection state whenever the chosen payment items change.
 */
package mhos.ui.listener.pay;

/**
 * 缴费项目选择变化：合计金额
 */
public interface PayTotalListener {
    void onTotalChanged(double total, boolean isAllSelected, boolean isAllFixation);
}
