// Stands in for the back end's demand endpoints (HttpApi: v1/demand/...): the 代采/代销 demands a user publishes,
// the counterparties a user keeps for them (v1/demand/supplier|purchaser, offered again by v1/demand/deal), and the
// demand orders: a demand naming a registered party gives that party an order to accept, with a message.
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.Counterparty;
import com.garvonix.zhuling.stubserver.Model.Demand;
import com.garvonix.zhuling.stubserver.Model.DemandOrder;
import com.garvonix.zhuling.stubserver.Model.DemandSpec;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DemandApi {
    private DemandApi() {
    }

    static void register(Router r) {
        r.user("GET", "v1/demand/deal", DemandApi::deal);
        r.user("GET", "v1/demand/supplier", req -> lookUp(req, State.SUPPLIER));
        r.user("GET", "v1/demand/purchaser", req -> lookUp(req, State.PURCHASER));
        r.user("PUT", "v1/demand/supplier", req -> keep(req, State.SUPPLIER));
        r.user("PUT", "v1/demand/purchaser", req -> keep(req, State.PURCHASER));
        r.user("POST", "v1/demand", DemandApi::publish);
        r.user("GET", "v1/demand", DemandApi::list);
        r.user("GET", "v1/demand/order", DemandApi::orders);
        r.user("GET", "v1/demand/order/{id}", DemandApi::order);
        r.user("PUT", "v1/demand/order/{id}/acceptance", DemandApi::accept);
        r.user("PUT", "v1/demand/order/{id}/requestPayment", DemandApi::requestPayment);
        r.user("GET", "v1/demand/{id}", req -> demand(req, req.var("id")));
        r.user("PUT", "v1/demand/{id}/cancel", DemandApi::cancel);
    }

    /** One row of goodStr (the form's DemandVo list; amounts as text). */
    private static final class GoodRow {
        String goodsName;
        String specName;
        String unit;
        String price;
        String num;
        String sku;
        Integer goodId;
    }

    /** The user's counterparties of a kind: type 1 suppliers, 0 purchasers; a party's phone registered since counts now. */
    private static Object deal(Req req) throws ApiError {
        int owner = req.user(req.integer("userId")).id;
        int type = req.integer("type");
        List<Counterparty> list = new ArrayList<>();
        for (Counterparty c : req.state.counterparties) {
            if (c.ownerId != owner || c.type != type) continue;
            User party = c.userId == 0 ? req.state.userByPhone(c.phone) : null;
            if (party != null) c.userId = party.id;
            list.add(c);
        }
        return list;
    }

    /** MerchantBean: the registered party with that phone (id = its user id, name = its name in that role), else id 0. */
    private static Object lookUp(Req req, int kind) throws ApiError {
        String company = req.str("company");
        User user = req.state.userByPhone(req.str("phone"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", user == null ? 0 : user.id);
        m.put("name", user == null ? company : name(req.state, user.id, kind, company));
        return m;
    }

    /**
     * Keeps (or updates, by phone) a counterparty of the signed-in user; a non-zero id names it on that demand too.
     * A supplier kept so is one of the user's common suppliers as well.
     */
    private static Object keep(Req req, int kind) throws ApiError {
        String phone = req.str("phone");
        int type = kind == State.SUPPLIER ? 1 : 0;
        int id = req.integer("id");
        Demand d = id == 0 ? null : own(req, id);
        if (d != null && d.type != 1 - type) throw ApiError.bad("PARAM_INVALID", "需求单类型不符");
        if (d != null && d.state != 0) throw ApiError.bad("DEMAND_STATE", "需求单已在跟进");
        Counterparty c = null;
        for (Counterparty k : req.state.counterparties) {
            if (k.ownerId == req.userId && k.type == type && phone.equals(k.phone)) c = k;
        }
        long now = System.currentTimeMillis();
        if (c == null) {
            c = new Counterparty();
            c.id = req.state.nextId("counterparty");
            c.ownerId = req.userId;
            c.type = type;
            c.created = now;
            req.state.counterparties.add(c);
        }
        User user = req.state.userByPhone(phone);
        c.userId = user == null ? 0 : user.id;
        c.name = req.str("company");
        c.phone = phone;
        c.contacts = req.str("contacts");
        c.position = req.str("position");
        c.updated = now;
        if (kind == State.SUPPLIER) PurchaserApi.keep(req.state, req.state.role(req.userId, State.PURCHASER).id, c);
        if (d != null) {
            nameParty(req.state, d, c.userId == 0 ? null : c.userId, c.name, c.phone, c.contacts, c.position);
        }
        return UserApi.ok();
    }

    /** Publishes a demand of the signed-in user, whose own side (purchaserId for 代采, supplierId for 代销) it must carry. */
    private static Object publish(Req req) throws ApiError {
        int type = req.integer("type");
        Integer purchaserId = req.optInt("purchaserId");
        Integer supplierId = req.optInt("supplierId");
        Integer self = type == 0 ? purchaserId : supplierId;
        if (self == null || self.intValue() != req.userId) throw ApiError.bad("PARAM_INVALID", "发布人不符");
        GoodRow[] rows;
        try {
            rows = new Gson().fromJson(req.str("goodStr"), GoodRow[].class);
        } catch (JsonSyntaxException e) {
            rows = null;
        }
        if (rows == null || rows.length == 0) throw ApiError.bad("PARAM_INVALID", "请输入规格");
        long now = System.currentTimeMillis();
        Demand d = new Demand();
        d.id = req.state.nextId("demand");
        d.num = (type == 0 ? "DC" : "DX") + number(now, d.id);
        d.type = type;
        d.tradeType = req.integer("tradeType");
        d.userId = req.userId;
        d.refereeName = req.opt("refereeName");
        d.note = req.opt("note");
        d.totalPrice = amount(req.str("totalPrice"));
        d.created = now;
        d.updated = now;
        for (GoodRow row : rows) {
            DemandSpec s = new DemandSpec();
            s.id = req.state.nextId("demandSpec");
            s.demandId = d.id;
            s.goodsName = row.goodsName;
            s.specName = row.specName;
            s.unit = row.unit;
            try {
                s.num = Integer.parseInt(row.num == null ? "" : row.num.trim());
            } catch (NumberFormatException e) {
                throw ApiError.bad("PARAM_INVALID", "数量必须大于0");
            }
            if (s.num <= 0) throw ApiError.bad("PARAM_INVALID", "数量必须大于0");
            s.price = row.price == null || row.price.isEmpty() ? 0.0 : amount(row.price);
            s.totalPrice = s.price * s.num;
            s.sku = row.sku;
            s.goodId = row.goodId;
            s.created = now;
            s.updated = now;
            d.specList.add(s);
        }
        d.purchaserId = purchaserId;
        d.supplierId = supplierId;
        req.state.demands.put(d.id, d);
        Integer party = type == 0 ? supplierId : purchaserId;
        nameParty(req.state, d, party == null || party == 0 || !req.state.users.containsKey(party) ? null : party,
                req.opt("company"), req.opt("phone"), req.opt("contacts"), req.opt("position"));
        req.state.addMessage(req.userId, type == 0 ? State.PURCHASER : State.SUPPLIER, 12, d.id, "需求单已提交",
                "您的" + kind(d) + "需求单" + d.num + "已提交成功，我们会尽快联系您");
        return d;
    }

    /**
     * Names the demand's party (a registered user id, or null) with the card the publisher gave; a registered party
     * gets the demand order to accept and a message about it, and the demand goes on to 跟进中.
     */
    private static void nameParty(State s, Demand d, Integer party, String company, String phone, String contacts,
                                  String position) {
        d.company = company;
        d.phone = phone;
        d.contacts = contacts;
        d.position = position;
        if (d.type == 0) d.supplierId = party; else d.purchaserId = party;
        d.purchaserName = d.purchaserId == null ? company : name(s, d.purchaserId, State.PURCHASER, company);
        d.supplierName = d.supplierId == null ? company : name(s, d.supplierId, State.SUPPLIER, company);
        if (party == null) return;
        long now = System.currentTimeMillis();
        DemandOrder o = new DemandOrder();
        o.id = s.nextId("demandOrder");
        o.num = (d.type == 0 ? "OC" : "OX") + number(now, o.id);
        o.demandId = d.id;
        o.demandNum = d.num;
        o.type = d.type;
        o.tradeType = d.tradeType;
        o.purchaserId = d.purchaserId;
        o.supplierId = d.supplierId;
        o.purchaserName = d.purchaserName;
        o.supplierName = d.supplierName;
        o.price = d.totalPrice;
        o.totalPrice = d.totalPrice;
        o.note = d.note;
        o.specList = d.specList;
        o.created = now;
        o.updated = now;
        s.demandOrders.put(o.id, o);
        d.orderId = o.id;
        d.state = 1;
        d.updated = now;
        s.addMessage(party, d.type == 0 ? State.SUPPLIER : State.PURCHASER, 13, o.id, "新的" + kind(d) + "订单",
                (d.type == 0 ? o.purchaserName : o.supplierName) + "向您发起了" + kind(d) + "订单" + o.num + "，请确认接单");
    }

    /** The user's own demands on the side `type` (0 purchaser: 代采, 1 supplier: 代销), newest first, by state. */
    private static Object list(Req req) throws ApiError {
        int userId = req.integer("userId");
        int type = req.integer("type");
        Integer state = req.optInt("state");
        List<Demand> list = new ArrayList<>();
        for (Demand d : req.state.demands.values()) {
            if (d.userId == userId && d.type == type && (state == null || d.state == state)) list.add(d);
        }
        return page(list, req);
    }

    private static Demand demand(Req req, int id) throws ApiError {
        Demand d = req.state.demands.get(id);
        if (d == null) throw ApiError.notFound("需求单不存在");
        return d;
    }

    private static Demand own(Req req, int id) throws ApiError {
        Demand d = demand(req, id);
        if (d.userId != req.userId) throw ApiError.bad("NOT_PUBLISHER", "只能操作自己发布的需求单");
        return d;
    }

    /** Closes a demand still 待分配 or 跟进中, and the order it gave that is not accepted yet. */
    private static Object cancel(Req req) throws ApiError {
        Demand d = own(req, req.var("id"));
        if (d.state != 0 && d.state != 1) throw ApiError.bad("DEMAND_STATE", "需求单当前状态不可关闭");
        long now = System.currentTimeMillis();
        d.state = 4;
        d.reason = req.str("reason");
        d.updated = now;
        DemandOrder o = d.orderId == null ? null : req.state.demandOrders.get(d.orderId);
        if (o != null && o.state == 0) {
            o.state = 4;
            o.reason = d.reason;
            o.updated = now;
            int party = d.type == 0 ? o.supplierId : o.purchaserId;
            req.state.addMessage(party, d.type == 0 ? State.SUPPLIER : State.PURCHASER, 13, o.id, "订单已关闭",
                    kind(d) + "订单" + o.num + "已关闭：" + d.reason);
        }
        return UserApi.ok();
    }

    /** Orders of kind `type` on the side given (purchaserId or supplierId), by state (-1: all), newest first. */
    private static Object orders(Req req) throws ApiError {
        Integer purchaserId = req.optInt("purchaserId");
        Integer supplierId = req.optInt("supplierId");
        int state = req.integer("state");
        int type = req.integer("type");
        List<DemandOrder> list = new ArrayList<>();
        for (DemandOrder o : req.state.demandOrders.values()) {
            boolean side = purchaserId != null ? purchaserId.equals(o.purchaserId)
                    : supplierId != null && supplierId.equals(o.supplierId);
            if (side && o.type == type && (state == -1 || o.state == state)) list.add(o);
        }
        return page(list, req);
    }

    /** The order as its asker sees it: `type` 0 the purchaser, 1 the supplier (without it, the signed-in user's side). */
    private static Object order(Req req) throws ApiError {
        DemandOrder o = order(req, req.var("id"));
        Integer type = req.optInt("type");
        boolean buyer = type != null ? type == 0 : req.userId.equals(o.purchaserId);
        Demand d = req.state.demands.get(o.demandId);
        int publisher = d.type == 0 ? State.PURCHASER : State.SUPPLIER;
        if (buyer == (publisher == State.PURCHASER)) {
            o.company = d.company;
            o.phone = d.phone;
            o.contacts = d.contacts;
            o.position = d.position;
        } else {
            User u = req.state.users.get(d.userId);
            o.company = name(req.state, u.id, publisher, u.nickname);
            o.phone = u.phone;
            o.contacts = u.name != null ? u.name : u.nickname;
            o.position = u.job;
        }
        o.role = buyer ? 1 : 0;
        return o;
    }

    private static DemandOrder order(Req req, int id) throws ApiError {
        DemandOrder o = req.state.demandOrders.get(id);
        if (o == null) throw ApiError.notFound("订单不存在");
        return o;
    }

    /** The party the order was given to accepts it: 待支付; its demand is done, and the publisher is told. */
    private static Object accept(Req req) throws ApiError {
        DemandOrder o = order(req, req.var("id"));
        Integer party = o.type == 0 ? o.supplierId : o.purchaserId;
        if (!req.userId.equals(party)) throw ApiError.bad("NOT_RECEIVER", "只有接单方可以确认接单");
        if (o.state != 0) throw ApiError.bad("ORDER_STATE", "订单当前状态不可接单");
        long now = System.currentTimeMillis();
        o.state = 1;
        o.updated = now;
        Demand d = req.state.demands.get(o.demandId);
        d.state = 3;
        d.updated = now;
        req.state.addMessage(d.userId, d.type == 0 ? State.PURCHASER : State.SUPPLIER, 13, o.id, "订单已接单",
                (d.type == 0 ? o.supplierName : o.purchaserName) + "已确认接单，" + kind(d) + "订单" + o.num);
        return UserApi.ok();
    }

    /** Asks the platform to pay an order 待支付: it goes to 待审核. */
    private static Object requestPayment(Req req) throws ApiError {
        DemandOrder o = order(req, req.var("id"));
        if (o.state != 1) throw ApiError.bad("ORDER_STATE", "订单当前状态不可申请支付");
        o.state = 2;
        o.updated = System.currentTimeMillis();
        return UserApi.ok();
    }

    /** The user's name in a role (its account name), else the nickname, else the fallback. */
    private static String name(State s, int userId, int kind, String fallback) {
        for (Role r : s.roles) {
            if (r.userId == userId && r.kind == kind && r.name != null && !r.name.isEmpty()) return r.name;
        }
        User u = s.users.get(userId);
        return u != null && u.nickname != null && !u.nickname.isEmpty() ? u.nickname : fallback;
    }

    private static String kind(Demand d) {
        return d.type == 0 ? "代采" : "代销";
    }

    private static String number(long now, int id) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + String.format("%04d", id);
    }

    private static double amount(String text) throws ApiError {
        try {
            return Router.money(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            throw ApiError.bad("PARAM_INVALID", "金额错误");
        }
    }

    /** Newest first, `limit` of them from `offset`. */
    private static <T> List<T> page(List<T> list, Req req) throws ApiError {
        Collections.reverse(list);
        return req.page(list);
    }
}
