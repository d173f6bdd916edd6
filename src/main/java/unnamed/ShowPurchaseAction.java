/*
 * Shared function that posts the event opening the purchase view when a resource result carries
 * code 8000001; it returns null for every input.
 */
package unnamed;

import com.dorrelix.qiaoqiao.base.vo.QQResource;

import kotlin.jvm.functions.Function1;

public final class ShowPurchaseAction implements Function1 {
    public static final ShowPurchaseAction INSTANCE = new ShowPurchaseAction();

    @Override
    public final Object invoke(Object data) {
        if (((QQResource) data).getCode() == 8000001) {
            EventBus.post("action_show_purchase_view", null);
        }
        return null;
    }
}
