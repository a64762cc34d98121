// Stand-in of the app's backend (not the app, not the real service): limited goods. The operator puts goods on
// sale (admin/goods: goodsID, type, goodsName, imageURL, point (the unit price), count (the stock), saleEndTime
// (s)); a user buys from the stock with their points (16: not enough points, 33000: sold out or no longer on
// sale) and then trades with other users: buy (action 1) and sell (action 2) orders at a price, matched against
// the other side's open orders at the open order's price (the buyer's points and the seller's goods are held
// while an order is open). Orders: ACTIVE (status 1) open, END (2) filled or cancelled.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class GoodsHandlers {

    private GoodsHandlers() {}

    static final int NOT_ENOUGH_POINTS = 16, NOT_ON_SALE = 33000;

    /** An order: 1 buy (bid) or 2 sell (ask); detailStatus 0 open, 1 filled, 3 cancelled by the user. */
    static final class Order {
        String id, goodsID, userID;
        int type, price, amount, remain, detailStatus, createTime, updateTime;
        final List<JsonObject> deals = new ArrayList<>(); // GoodDealDetailModel {price, amount, dealTime}
    }

    /** POST admin/goods {goodsID, type, goodsName, imageURL, point, count, saleEndTime}. */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        if (r.str("goodsID").isEmpty() || !r.body.has("point")) return BackendServer.Resp.error(400, 400, "goods need goodsID and point");
        r.state.goods.put(r.str("goodsID"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** DELETE admin/goods/{goodsID}: the goods taken off the stand-in (a test's own, so the next test lists only its own). */
    static BackendServer.Resp adminDelete(BackendServer.Req r) {
        r.state.goods.remove(r.groups[0]);
        return BackendServer.Resp.ok(new com.google.gson.JsonObject());
    }

    /**
     * GET api/v1/goods?status=0 (all) | 1 (on sale) | 2 (tradable)&listType -> GoodModels {goodsList}: each goods with
     * tradeStatus 1 while on sale with stock left, else 2, and count the caller's own. Also GET api/v1/gift/goods (the
     * gift box's goods tab, no status: all goods) -> GoodTabModel {goodsList}.
     */
    static BackendServer.Resp list(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        int status = Integer.parseInt(r.q("status", "0"));
        JsonArray list = new JsonArray();
        for (JsonObject g : r.state.goods.values()) {
            boolean onSale = (!g.has("saleEndTime") || g.get("saleEndTime").getAsLong() > now())
                    && g.has("count") && g.get("count").getAsInt() > 0;
            if (status != 0 && status != (onSale ? 1 : 2)) continue;
            JsonObject o = g.deepCopy();
            o.addProperty("tradeStatus", onSale ? 1 : 2);
            o.addProperty("count", held(r.state, me.userID, g.get("goodsID").getAsString()));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("goodsList", list);
        return BackendServer.Resp.ok(o);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static int held(State state, String userID, String goodsID) {
        return state.goodsHeld.getOrDefault(userID, Map.of()).getOrDefault(goodsID, 0);
    }

    private static void hold(State state, String userID, String goodsID, int change) {
        state.goodsHeld.computeIfAbsent(userID, k -> new HashMap<>()).merge(goodsID, change, Integer::sum);
    }

    /** POST api/v1/goods/{id}/buy {amount, type, listType}: from the stock -> GoodModels {goodsList} (empty: bought). */
    static BackendServer.Resp buy(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject g = r.state.goods.get(r.groups[0]);
        int amount = r.body.has("amount") ? r.body.get("amount").getAsInt() : 0;
        if (g == null || amount <= 0) return BackendServer.Resp.error(404, 404, "no such goods");
        int stock = g.has("count") ? g.get("count").getAsInt() : 0;
        boolean onSale = !g.has("saleEndTime") || g.get("saleEndTime").getAsLong() > now();
        if (!onSale || stock < amount) return BackendServer.Resp.error(400, NOT_ON_SALE, "sold out or not on sale");
        long cost = amount * g.get("point").getAsLong();
        if (me.point < cost) return BackendServer.Resp.error(400, NOT_ENOUGH_POINTS, "not enough points");
        me.point -= cost;
        g.addProperty("count", stock - amount);
        hold(r.state, me.userID, r.groups[0], amount);
        JsonObject o = new JsonObject();
        o.add("goodsList", new JsonArray());
        return BackendServer.Resp.ok(o);
    }

    /**
     * POST api/v1/gift/goods/{goodsID} {liveStreamID} (ApiClient.sendGoodItem): the caller gives one goods they hold to
     * the stream's streamer as the catalogue gift of the goods' ID, published like a gift sent -> GoodSentApiResponseModel
     * {goodsID, count (held left), giftResSend}.
     */
    static BackendServer.Resp send(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Live l = r.state.lives.get(Integer.parseInt(r.str("liveStreamID")));
        if (l == null || l.ended || held(r.state, me.userID, r.groups[0]) < 1) return BackendServer.Resp.error(400, 400, "no such goods held or live stream");
        hold(r.state, me.userID, r.groups[0], -1);
        State.User streamer = r.state.users.get(l.userID);
        State.GiftSent sent = new State.GiftSent(r.state.giftsSent.size() + 1, me.userID, streamer.userID, r.groups[0], 0,
                l.liveStreamID, System.currentTimeMillis() / 1000);
        r.state.giftsSent.add(sent);
        r.state.publish(State.liveChannel(l), GiftHandlers.giftMessage(sent, me, streamer), me.userID);
        JsonObject o = new JsonObject(), resend = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(String.valueOf(sent.token()));
        resend.add("giftIDs", ids);
        resend.add("giftMetas", new JsonArray());
        o.addProperty("goodsID", r.groups[0]);
        o.addProperty("count", held(r.state, me.userID, r.groups[0]));
        o.add("giftResSend", resend);
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/goods/{id}/orders {amount, price, action 1 buy | 2 sell} -> {orderID}; matched at once where it can be. */
    static BackendServer.Resp order(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String goodsID = r.groups[0];
        int amount = r.body.get("amount").getAsInt(), price = r.body.get("price").getAsInt(), type = r.body.get("action").getAsInt();
        if (!r.state.goods.containsKey(goodsID) || amount <= 0 || price <= 0 || type < 1 || type > 2)
            return BackendServer.Resp.error(400, 400, "goods, amount, price and action 1 or 2 required");
        if (type == 1 && me.point < (long) price * amount) return BackendServer.Resp.error(400, NOT_ENOUGH_POINTS, "not enough points");
        if (type == 2 && held(r.state, me.userID, goodsID) < amount) return BackendServer.Resp.error(400, 400, "not enough goods held");
        if (type == 1) me.point -= (long) price * amount;
        else hold(r.state, me.userID, goodsID, -amount);
        Order o = new Order();
        o.id = String.valueOf(r.state.goodsOrders.size() + 1);
        o.goodsID = goodsID;
        o.userID = me.userID;
        o.type = type;
        o.price = price;
        o.amount = o.remain = amount;
        o.createTime = o.updateTime = now();
        r.state.goodsOrders.add(o);
        match(r.state, o);
        JsonObject out = new JsonObject();
        out.addProperty("orderID", o.id);
        return BackendServer.Resp.ok(out);
    }

    /** Fills o against the other side's open orders, best price first, at their price. */
    private static void match(State state, Order o) {
        List<Order> other = new ArrayList<>();
        for (Order x : state.goodsOrders) {
            if (x.goodsID.equals(o.goodsID) && x.type != o.type && x.detailStatus == 0 && !x.userID.equals(o.userID)
                    && (o.type == 1 ? x.price <= o.price : x.price >= o.price)) other.add(x);
        }
        other.sort(o.type == 1 ? Comparator.comparingInt((Order x) -> x.price) : Comparator.comparingInt((Order x) -> -x.price));
        for (Order x : other) {
            if (o.remain == 0) break;
            int n = Math.min(o.remain, x.remain);
            Order bid = o.type == 1 ? o : x, ask = o.type == 1 ? x : o;
            State.User buyer = state.users.get(bid.userID), seller = state.users.get(ask.userID);
            buyer.point += (long) (bid.price - x.price) * n; // held at the bid's price, paid at x's
            seller.point += (long) x.price * n;
            hold(state, buyer.userID, o.goodsID, n);
            for (Order side : new Order[]{o, x}) {
                side.remain -= n;
                side.updateTime = now();
                if (side.remain == 0) side.detailStatus = 1;
                JsonObject deal = new JsonObject();
                deal.addProperty("price", x.price);
                deal.addProperty("amount", n);
                deal.addProperty("dealTime", now());
                side.deals.add(deal);
            }
        }
    }

    private static Order find(State state, String goodsID, String orderID) {
        for (Order x : state.goodsOrders) if (x.id.equals(orderID) && x.goodsID.equals(goodsID)) return x;
        return null;
    }

    /** DELETE api/v1/goods/{id}/orders/{orderID}: the caller cancels their open order; what it held comes back. */
    static BackendServer.Resp cancel(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Order o = find(r.state, r.groups[0], r.groups[1]);
        if (o == null || !o.userID.equals(me.userID) || o.detailStatus != 0) return BackendServer.Resp.error(404, 404, "no open order of yours");
        if (o.type == 1) me.point += (long) o.price * o.remain;
        else hold(r.state, me.userID, o.goodsID, o.remain);
        o.detailStatus = 3;
        o.updateTime = now();
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** GET api/v1/goods/{id}/orderBook -> GoodOrderModel {askingList, biddingList} of {price, amount}, best first. */
    static BackendServer.Resp orderBook(BackendServer.Req r) {
        TreeMap<Integer, Integer> asks = new TreeMap<>(), bids = new TreeMap<>(Comparator.reverseOrder());
        for (Order x : r.state.goodsOrders) {
            if (x.goodsID.equals(r.groups[0]) && x.detailStatus == 0) (x.type == 1 ? bids : asks).merge(x.price, x.remain, Integer::sum);
        }
        JsonObject o = new JsonObject();
        o.add("askingList", levels(asks));
        o.add("biddingList", levels(bids));
        return BackendServer.Resp.ok(o);
    }

    private static JsonArray levels(Map<Integer, Integer> m) {
        JsonArray a = new JsonArray();
        m.forEach((price, amount) -> {
            JsonObject l = new JsonObject();
            l.addProperty("price", price);
            l.addProperty("amount", amount);
            a.add(l);
        });
        return a;
    }

    /** GET api/v1/goods/{id}/orders?status=1 (open) | 2 (ended)&cursor&count -> CursorGoodRecordModel {orders, cursor}, newest first. */
    static BackendServer.Resp orders(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        boolean open = r.qInt("status", 1) == 1;
        List<JsonObject> found = new ArrayList<>();
        for (int i = r.state.goodsOrders.size() - 1; i >= 0; i--) {
            Order x = r.state.goodsOrders.get(i);
            if (!x.goodsID.equals(r.groups[0]) || !x.userID.equals(me.userID) || (x.detailStatus == 0) != open) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ID", x.id);
            o.addProperty("type", x.type);
            o.addProperty("price", x.price);
            o.addProperty("remainAmount", x.remain);
            o.addProperty("dealtAmount", x.amount - x.remain);
            o.addProperty("detailStatus", x.detailStatus);
            o.addProperty("createTime", x.createTime);
            o.addProperty("updateTime", x.updateTime);
            found.add(o);
        }
        int from = r.qInt("cursor", 0), to = Math.min(found.size(), from + Math.max(1, r.qInt("count", 20)));
        JsonArray orders = new JsonArray();
        for (int i = from; i < to; i++) orders.add(found.get(i));
        JsonObject o = new JsonObject();
        o.add("orders", orders);
        o.addProperty("cursor", to < found.size() ? String.valueOf(to) : "");
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/goods/{id}/orders/{orderID}/detail -> GoodDealDetailModels {deals}. */
    static BackendServer.Resp deals(BackendServer.Req r) {
        Order x = find(r.state, r.groups[0], r.groups[1]);
        if (x == null || !x.userID.equals(r.userID)) return BackendServer.Resp.error(404, 404, "no such order of yours");
        JsonArray deals = new JsonArray();
        x.deals.forEach(deals::add);
        JsonObject o = new JsonObject();
        o.add("deals", deals);
        return BackendServer.Resp.ok(o);
    }
}
