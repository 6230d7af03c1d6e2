// Stands in for the back end's goods order endpoints (HttpApi: v1/order/...): the order list and details, voiding,
// signing the contracts, shipping with a voucher and its record, confirming receipt, verifying and completing, and
// the order's export file. The order itself is made by InquiryApi (an order on a quotation); it moves 1 to sign →
// 2 to ship (both sides signed) → 3 to receive → 4 to verify → 5 done, or -99 void. Each step tells the other side
// with a message that opens the order (targetType 5) or its contracts (4); completing it falls the payment due to
// the supplier (FinanceApi.income).
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.InquirySpec;
import com.garvonix.zhuling.stubserver.Model.Order;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.Ship;
import com.garvonix.zhuling.stubserver.Model.StoredFile;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderApi {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private OrderApi() {
    }

    static void register(Router r) {
        r.user("GET", "v1/order/get/list", OrderApi::list);
        r.user("GET", "v1/order/get/order", req -> details(req.state, order(req, 0)));
        r.user("POST", "v1/order/fail/order", OrderApi::fail);
        r.user("POST", "v1/order/sign/order", OrderApi::sign);
        r.user("POST", "v1/order/ship/order", OrderApi::ship);
        r.user("GET", "v1/order/ship", OrderApi::ships);
        r.user("POST", "v1/order/receipt/order", OrderApi::receipt);
        r.user("POST", "v1/order/complete/order", OrderApi::complete);
        r.user("GET", "v1/order/excel", OrderApi::excel);
    }

    /** The buyer's (purchaserId) or the supplier's (supplierId) orders of one status (0: all), newest first. */
    private static Object list(Req req) throws ApiError {
        Integer purchaserId = req.optInt("purchaserId");
        Integer supplierId = req.optInt("supplierId");
        int status = req.integer("status");
        List<Order> list = new ArrayList<>();
        for (Order o : req.state.orders.values()) {
            boolean mine = purchaserId != null ? o.purchaserId == purchaserId
                    : supplierId != null && o.orderSupplierId == supplierId;
            if (mine && userOf(req.state, o, purchaserId != null ? State.PURCHASER : State.SUPPLIER) == req.userId
                    && (status == 0 || o.status == status)) list.add(0, o);
        }
        return req.page(list);
    }

    /** OrderDetailVo: the order with the text fields the details screen reads as non-null. */
    static JsonObject details(State s, Order o) {
        JsonObject v = GSON.toJsonTree(o).getAsJsonObject();
        v.addProperty("area", o.area == null ? "" : o.area);
        v.addProperty("remark", o.remark == null ? "" : o.remark);
        return v;
    }

    /** The order named by orderId, of which the signed-in user is a party (kind 0: either side). */
    static Order order(Req req, int kind) throws ApiError {
        Order o = req.state.orders.get(req.integer("orderId"));
        if (o == null || !(kind != State.SUPPLIER && userOf(req.state, o, State.PURCHASER) == req.userId
                || kind != State.PURCHASER && userOf(req.state, o, State.SUPPLIER) == req.userId)) {
            throw ApiError.notFound("订单不存在");
        }
        return o;
    }

    static int userOf(State s, Order o, int kind) {
        Role r = s.roleById(kind, kind == State.PURCHASER ? o.purchaserId : o.orderSupplierId);
        return r == null ? -1 : r.userId;
    }

    private static void move(Order o, int from, int to) throws ApiError {
        if (o.status != from) throw ApiError.bad("ORDER_STATE", "订单状态已变更，请刷新");
        o.status = to;
        o.orderStatus = to;
    }

    /** Tells the side of that kind about the order; targetType 5 opens its details, 4 its contracts. */
    static void tell(State s, Order o, int kind, int targetType, String title, String content) {
        int userId = userOf(s, o, kind);
        if (userId > 0) s.addMessage(userId, kind, targetType, o.id, title, content);
    }

    /** 作废: the buyer voids an order still to be signed; the supplier is told. */
    private static Object fail(Req req) throws ApiError {
        Order o = order(req, State.PURCHASER);
        move(o, 1, -99);
        o.failReason = req.str("failReason");
        tell(req.state, o, State.SUPPLIER, 5, "订单已作废", "订单 " + o.orderNum + " 已被采购商作废：" + o.failReason);
        return UserApi.ok();
    }

    /**
     * 签署: role 1 the buyer, 2 the supplier signs its documents of the order (signStatus bit 1 / 2). The other side
     * is asked to sign; once both have, the order awaits shipping and both are sent to the signed files.
     */
    private static Object sign(Req req) throws ApiError {
        int role = req.integer("role");
        if (role != 1 && role != 2) throw ApiError.bad("PARAM_INVALID", "参数错误 role");
        Order o = order(req, role);
        if (o.status != 1 || (o.signStatus & role) != 0) throw ApiError.bad("ORDER_STATE", "该订单无需签署");
        State s = req.state;
        o.signStatus |= role;
        int other = role == 1 ? State.SUPPLIER : State.PURCHASER;
        if (o.signStatus == 3) move(o, 1, 2);
        ContractApi.signed(s, o);
        if (o.status == 2) {
            tell(s, o, State.PURCHASER, 4, "合同已签约", "订单 " + o.orderNum + " 的合同双方已签约");
            tell(s, o, State.SUPPLIER, 4, "合同已签约", "订单 " + o.orderNum + " 的合同双方已签约");
            tell(s, o, State.SUPPLIER, 5, "订单待发货", "订单 " + o.orderNum + " 的合同双方已签约，请及时发货");
        } else {
            tell(s, o, other, 4, "待签署合同", "订单 " + o.orderNum + " 的合同对方已签署，请您签署");
        }
        Map<String, Object> vo = new LinkedHashMap<>();
        for (Model.Contract c : ContractApi.of(s, o)) {
            if (c.type == role - 1) vo.put("vo", c.annex != null ? c.annex : c.modelUrl);
        }
        return vo;
    }

    /** 发货: the supplier ships with a waybill and its voucher; the buyer is told. */
    private static Object ship(Req req) throws ApiError {
        Order o = order(req, State.SUPPLIER);
        Ship ship = new Ship();
        ship.voucher = req.str("voucher");
        ship.num = req.str("num");
        ship.company = req.str("company");
        ship.remark = req.opt("remark");
        move(o, 2, 3);
        ship.id = req.state.nextId("ship");
        ship.orderId = o.id;
        ship.created = System.currentTimeMillis();
        ship.updated = ship.created;
        req.state.ships.put(ship.id, ship);
        tell(req.state, o, State.PURCHASER, 5, "订单已发货", "订单 " + o.orderNum + " 已由 " + ship.company + " 发货，运单号 " + ship.num);
        return UserApi.ok();
    }

    /** The order's shipments, newest first. */
    private static Object ships(Req req) throws ApiError {
        Order o = order(req, 0);
        List<Ship> list = new ArrayList<>();
        for (Ship ship : req.state.ships.values()) {
            if (ship.orderId == o.id) list.add(0, ship);
        }
        return list;
    }

    /** 确认收货: goodsSpec "specId,realNum;" per spec; the supplier is asked to verify. */
    private static Object receipt(Req req) throws ApiError {
        Order o = order(req, State.PURCHASER);
        Map<Integer, Integer> real = new LinkedHashMap<>();
        try {
            for (String part : req.str("goodsSpec").split(";")) {
                if (part.trim().isEmpty()) continue;
                String[] f = part.split(",");
                real.put(Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim()));
            }
            o.receiptTotal = Router.money(Double.parseDouble(req.str("totalPrice")));
        } catch (RuntimeException e) {
            throw ApiError.bad("PARAM_INVALID", "参数错误");
        }
        move(o, 3, 4);
        for (InquirySpec spec : o.apiOrderSpecsVos) {
            spec.realNum = real.getOrDefault(spec.id, 0);
        }
        tell(req.state, o, State.SUPPLIER, 5, "采购商已收货", "订单 " + o.orderNum + " 的采购商已确认收货，请核实收货数量");
        return UserApi.ok();
    }

    /** 核实: the supplier confirms the received numbers; the order is done and its payment falls due. */
    private static Object complete(Req req) throws ApiError {
        Order o = order(req, State.SUPPLIER);
        move(o, 4, 5);
        FinanceApi.income(req.state, o.orderSupplierId, o.id, o.orderNum, o.receiptTotal + o.freight);
        tell(req.state, o, State.PURCHASER, 5, "订单已完成", "订单 " + o.orderNum + " 已完成");
        return UserApi.ok();
    }

    /** 导出: writes the order as a spreadsheet (CSV) among the served files and names it (SignOrderVo.vo). */
    private static Object excel(Req req) throws ApiError {
        Order o = order(req, 0);
        StringBuilder csv = new StringBuilder("订单号,询价单号,下单时间,商品,规格,单位,数量,实收数量,单价\n");
        String day = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.created));
        for (InquirySpec spec : o.apiOrderSpecsVos) {
            csv.append(o.orderNum).append(',').append(o.inquiryNum).append(',').append(day).append(',')
                    .append(spec.goodsName).append(',').append(spec.specName).append(',').append(spec.unit).append(',')
                    .append(spec.num).append(',').append(spec.realNum == null ? "" : spec.realNum).append(',')
                    .append(spec.offerPrice == null ? "" : spec.offerPrice).append('\n');
        }
        csv.append("运费,,,,,,,,").append(o.freight).append('\n');
        String key = "export/order/" + o.orderNum + ".csv";
        req.state.files.put(key, new StoredFile("text/csv; charset=utf-8", csv.toString().getBytes(StandardCharsets.UTF_8)));
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("vo", req.state.url(key));
        return vo;
    }
}
