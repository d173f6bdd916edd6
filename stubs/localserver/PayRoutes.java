// Stands in for the app's backend API server (not available): prepay orders for QDPairPayManager
// (goToWXPay -> "pay/wechat/prepay", goToAliPay -> "pay/alipay/prepay", body {pId, version}).
// An order is created unpaid; no payment ever reaches this server, so it stays unpaid.
package localserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PayRoutes implements RouteGroup {

    /** The WeChat app id the server hands out in prepay data (QDPairPayManager.appId takes it). */
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String WX_PARTNER_ID = "1000000001";
    public static final String ALIPAY_APP_ID = "2021000000000000";

    /** One prepay order. */
    public static final class Order {
        public final String orderNo;
        public final String userId;
        public final String productId;
        /** "wechat" or "alipay" */
        public final String channel;
        public final String version;
        public volatile String status = "unpaid";

        Order(String orderNo, String userId, String productId, String channel, String version) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.productId = productId;
            this.channel = channel;
            this.version = version;
        }

        @Override
        public String toString() {
            return orderNo + " " + channel + " " + productId + " " + userId + " " + status;
        }
    }

    public static final class State {
        public final List<Order> orders = Collections.synchronizedList(new ArrayList<>());

        public List<Order> orders(String userId) {
            List<Order> out = new ArrayList<>();
            synchronized (orders) {
                for (Order o : orders) if (o.userId.equals(userId)) out.add(o);
            }
            return out;
        }
    }

    public static State state(Store store) {
        return store.area("pay", State::new);
    }

    @Override
    public void register(ApiServer.Router r) {
        r.post("pay/wechat/prepay", ApiServer.Auth.USER, PayRoutes::wechatPrepay);
        r.post("pay/alipay/prepay", ApiServer.Auth.USER, PayRoutes::alipayPrepay);
    }

    private static Order newOrder(ApiRequest req, String channel) {
        Store.User user = req.requireUser();
        String productId = req.need("pId");
        Order order = new Order(req.store().newId(24), user.id, productId, channel, req.str("version", ""));
        state(req.store()).orders.add(order);
        return order;
    }

    /** data.prepay_data is an object with the fields of a WeChat PayReq. */
    private static Object wechatPrepay(ApiRequest req) {
        Order order = newOrder(req, "wechat");
        Map<String, Object> prepay = new LinkedHashMap<>();
        prepay.put("appid", WX_APP_ID);
        prepay.put("partnerid", WX_PARTNER_ID);
        prepay.put("prepayid", "wx" + order.orderNo);
        prepay.put("noncestr", req.store().newId(16));
        prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        prepay.put("package", "Sign=WXPay");
        prepay.put("sign", req.store().newId(32));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_no", order.orderNo);
        data.put("prepay_data", prepay);
        return data;
    }

    /** data.prepay_data is the order string handed to Alipay's PayTask.payV2. */
    private static Object alipayPrepay(ApiRequest req) {
        Order order = newOrder(req, "alipay");
        String orderString = "app_id=" + ALIPAY_APP_ID
                + "&method=alipay.trade.app.pay&charset=utf-8&version=1.0"
                + "&out_trade_no=" + order.orderNo
                + "&product_id=" + order.productId
                + "&sign=" + req.store().newId(32);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_no", order.orderNo);
        data.put("prepay_data", orderString);
        return data;
    }
}
