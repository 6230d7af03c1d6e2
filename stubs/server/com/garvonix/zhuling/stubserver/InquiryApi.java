// Stands in for the back end's inquiry and quotation endpoints (HttpApi: v1/inquiry/..., v1/offer/...), the
// entrustment contract model (v1/contract/model) and the cart changes an inquiry from the cart makes
// (v1/cart/delete, v1/cart/update).
// An inquiry that names a supplier opens at once for quoting (status 2): that supplier gets a quotation to fill
// (an Offer) and a message; one that leaves the supplier to the platform (orderSupplierId 0) awaits the
// platform's review (status 1). A quotation gives the buyer a message; the buyer's order on a quotation creates
// the goods order and tells the supplier, whose acceptance completes the inquiry and tells the buyer.
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.Cart;
import com.garvonix.zhuling.stubserver.Model.CartSpec;
import com.garvonix.zhuling.stubserver.Model.CommonSupplier;
import com.garvonix.zhuling.stubserver.Model.Credit;
import com.garvonix.zhuling.stubserver.Model.Goods;
import com.garvonix.zhuling.stubserver.Model.Inquiry;
import com.garvonix.zhuling.stubserver.Model.InquirySpec;
import com.garvonix.zhuling.stubserver.Model.Offer;
import com.garvonix.zhuling.stubserver.Model.Order;
import com.garvonix.zhuling.stubserver.Model.Receiver;
import com.garvonix.zhuling.stubserver.Model.RelationApiVo;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.Spec;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class InquiryApi {
    /** The file of the entrustment contract model that v1/contract/model names. */
    static final String ENTRUST_MODEL = "contract/model/entrust.pdf";
    static final long QUOTE_HOURS = 24;
    private static final long HOUR = 3600 * 1000L;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private InquiryApi() {
    }

    static void register(Router r) {
        r.user("GET", "v1/inquiry/get/list", InquiryApi::list);
        r.user("PUT", "v1/inquiry/add", InquiryApi::create);
        r.user("GET", "v1/inquiry/get/inquiry", req -> inquiry(req, "inquiryId"));
        r.user("POST", "v1/inquiry/delay", InquiryApi::delay);
        r.user("POST", "v1/inquiry/fail/inquiry", InquiryApi::fail);
        r.user("GET", "v1/inquiry/again/inquiry", req -> inquiry(req, "inquiryId"));
        r.user("GET", "v1/inquiry/get/offer", InquiryApi::offersOfInquiry);
        r.user("POST", "v1/inquiry/jixu", InquiryApi::askOn);
        r.user("GET", "v1/inquiry/judge", InquiryApi::judge);
        r.user("POST", "v1/inquiry/order/inquiry", InquiryApi::order);
        r.user("GET", "v1/offer/get/list", InquiryApi::offers);
        r.user("GET", "v1/offer/get/insu", req -> offerView(req.state, offer(req)));
        r.user("POST", "v1/offer/offer", InquiryApi::quote);
        r.user("POST", "v1/offer/orders", InquiryApi::accept);
        r.user("POST", "v1/offer/ignore", req -> close(req, 5, null));
        r.user("POST", "v1/offer/fail", req -> close(req, -99, req.str("failReason")));
        r.user("GET", "v1/contract/model", InquiryApi::model);
        r.user("POST", "v1/cart/delete", InquiryApi::deleteCart);
        r.user("POST", "v1/cart/update", InquiryApi::updateCart);
    }

    /** The purchaser's inquiries of one status (0: all), newest first, `limit` of them from `offset`. */
    private static Object list(Req req) throws ApiError {
        int purchaserId = req.integer("purchaserId");
        int status = req.integer("status");
        List<Inquiry> list = new ArrayList<>();
        for (Inquiry i : req.state.inquiries.values()) {
            if (i.purchaserId == purchaserId && (status == 0 || i.status == status)) list.add(i);
        }
        list.sort((a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : Integer.compare(b.id, a.id));
        return req.page(list);
    }

    /**
     * PUT v1/inquiry/add: goodsSpec is "specId,num,expectPrice;" per spec. Answers the new inquiry (InquiryDetails).
     */
    private static Object create(Req req) throws ApiError {
        State s = req.state;
        Role purchaser = s.roleById(State.PURCHASER, req.integer("purchaserId"));
        if (purchaser == null || purchaser.userId != req.userId) throw ApiError.bad("PURCHASER_INVALID", "采购商不存在");
        Receiver address = s.addresses.get(req.integer("addressId"));
        if (address == null || address.userId != req.userId) throw ApiError.bad("ADDRESS_INVALID", "请选择收货地址");
        int shopId = req.integer("shopId");
        Role shop = s.roleById(State.SUPPLIER, shopId);
        if (shop == null) throw ApiError.bad("SUPPLIER_INVALID", "供应商不存在");
        int orderSupplierId = req.integer("orderSupplierId");
        Role supplier = orderSupplierId == 0 ? null : s.roleById(State.SUPPLIER, orderSupplierId);
        if (orderSupplierId != 0 && supplier == null) throw ApiError.bad("SUPPLIER_INVALID", "供应商不存在");

        Inquiry i = new Inquiry();
        for (String part : req.str("goodsSpec").split(";")) {
            if (part.trim().isEmpty()) continue;
            String[] f = part.split(",");
            i.inquirySpecsList.add(asked(s, parseInt(f[0]), parseInt(f[1]), parseDouble(f[2])));
        }
        if (i.inquirySpecsList.isEmpty()) throw ApiError.bad("GOODS_EMPTY", "请选择商品");
        long now = System.currentTimeMillis();
        i.id = s.nextId("inquiry");
        i.inquiryNum = number("XJ", now, i.id);
        i.purchaserId = purchaser.id;
        i.created = now;
        i.type = req.integer("type");
        i.dealType = req.integer("dealType");
        i.purchaserType = req.integer("purchaserType");
        i.orderType = i.purchaserType == 1 ? 1 : 2;
        i.referenceTotal = dbl(req, "referenceTotal");
        i.hopeTotal = dbl(req, "hopeTotal");
        i.total = i.hopeTotal;
        i.num = i.inquirySpecsList.size();
        i.remark = req.str("remark");
        i.area = req.str("area");
        i.deliveryTime = lng(req, "deliveryTime");
        i.supplierId = shop.id;
        i.shopName = shop.name;
        i.orderSupplierId = orderSupplierId;
        i.receiver = copy(address);
        for (CommonSupplier c : s.commonSuppliers.values()) {
            if (c.purchaserId == purchaser.id && c.supplierId == orderSupplierId && orderSupplierId != 0) {
                i.relationApiVo = relation(c);
            }
        }
        i.orderEnd = supplier == null ? 0 : 1;
        s.inquiries.put(i.id, i);
        if (supplier != null) {
            i.status = 2;
            i.offerEndTime = now + QUOTE_HOURS * HOUR;
            newOffer(s, i, supplier);
        }
        sync(s, i);
        return i;
    }

    /** One spec of the goods asked for, priced as the goods list it now. */
    private static InquirySpec asked(State s, int specId, int num, double expectPrice) throws ApiError {
        for (Goods g : s.goods.values()) {
            for (Spec sp : g.goodsSpecs) {
                if (sp.id != specId) continue;
                InquirySpec a = new InquirySpec();
                a.id = sp.id;
                a.img = g.imgs.split(",")[0];
                a.goodsName = g.name;
                a.specName = sp.name;
                a.unit = g.unit;
                a.referencePrice = sp.price;
                a.hopePrice = expectPrice;
                a.expectPrice = expectPrice;
                a.num = num;
                return a;
            }
        }
        throw ApiError.bad("GOODS_INVALID", "商品规格不存在");
    }

    private static Receiver copy(Receiver a) {
        Receiver r = new Receiver();
        r.id = a.id;
        r.recevier = a.recevier;
        r.phone = a.phone;
        r.address = a.address;
        r.province = a.province;
        r.city = a.city;
        r.area = a.area;
        r.isDefault = a.isDefault;
        return r;
    }

    private static RelationApiVo relation(CommonSupplier c) {
        RelationApiVo r = new RelationApiVo();
        r.id = c.supplierId;
        r.name = c.name;
        r.receiver = c.receiver;
        r.phone = c.phone;
        r.bankAccount = c.bankAccount;
        r.bankName = c.bankName;
        r.bankOpen = c.bankOpen;
        r.created = c.created;
        r.status = c.status;
        return r;
    }

    /** Sends the inquiry to a supplier: a quotation to fill and a message in the supplier's message centre. */
    private static Offer newOffer(State s, Inquiry i, Role supplier) {
        Offer o = new Offer();
        o.id = s.nextId("offer");
        o.inquiryId = i.id;
        o.offerNum = number("BJ", System.currentTimeMillis(), o.id);
        o.supplierId = supplier.id;
        o.name = supplier.name;
        User user = s.users.get(supplier.userId);
        o.area = user == null ? "" : nz(user.province) + nz(user.city);
        o.created = System.currentTimeMillis();
        for (InquirySpec a : i.inquirySpecsList) {
            InquirySpec c = new InquirySpec();
            c.id = a.id;
            c.img = a.img;
            c.goodsName = a.goodsName;
            c.specName = a.specName;
            c.unit = a.unit;
            c.referencePrice = a.referencePrice;
            c.hopePrice = a.hopePrice;
            c.expectPrice = a.expectPrice;
            c.offerPrice = 0.0;
            c.num = a.num;
            o.apiOrderSpecsVos.add(c);
        }
        s.offers.put(o.id, o);
        s.addMessage(supplier.userId, State.SUPPLIER, 3, o.id, "新的询价单",
                "您收到询价单 " + i.inquiryNum + "，请及时报价");
        return o;
    }

    /** A record's number: prefix, date, id (e.g. XJ202401150007). */
    private static String number(String prefix, long time, int id) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date(time)) + String.format("%04d", id);
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    /** Keeps the inquiry's counts of its quotations, and the open-work counters of the accounts involved. */
    private static void sync(State s, Inquiry i) {
        int notified = 0, quoted = 0, waiting = 0, voided = 0;
        for (Offer o : s.offers.values()) {
            if (o.inquiryId != i.id) continue;
            notified++;
            if (o.status == 1) waiting++;
            else if (o.status == 5 || o.status == -99) voided++;
            else quoted++;
        }
        i.notice = notified + "," + quoted + "," + waiting + "," + voided;
        i.again = i.status == 2 && notified > 0 && waiting == 0 ? -1 : notified;
        Role purchaser = s.roleById(State.PURCHASER, i.purchaserId);
        if (purchaser != null) {
            int[] n = new int[3];
            for (Inquiry x : s.inquiries.values()) {
                if (x.purchaserId == purchaser.id && x.status >= 1 && x.status <= 3) n[x.status - 1]++;
            }
            purchaser.inquiry = n[0] + "," + n[1] + "," + n[2];
        }
        for (Role r : s.roles) {
            if (r.kind != State.SUPPLIER) continue;
            int[] n = new int[3];
            boolean involved = false;
            for (Offer o : s.offers.values()) {
                if (o.supplierId != r.id) continue;
                involved |= o.inquiryId == i.id;
                if (o.status >= 1 && o.status <= 3) n[o.status - 1]++;
            }
            if (involved) r.offer = n[0] + "," + n[1] + "," + n[2];
        }
    }

    private static Inquiry find(Req req, String name) throws ApiError {
        Inquiry i = req.state.inquiries.get(req.integer(name));
        if (i == null) throw ApiError.notFound("询价单不存在");
        return i;
    }

    private static Object inquiry(Req req, String name) throws ApiError {
        return find(req, name);
    }

    /** 延时: once, the quoting time runs a day longer. */
    private static Object delay(Req req) throws ApiError {
        Inquiry i = find(req, "inquiryId");
        if (i.status != 2) throw ApiError.bad("INQUIRY_STATE", "询价单不在报价中");
        if (i.yanshi == 1) throw ApiError.bad("INQUIRY_DELAYED", "询价单已延时");
        i.yanshi = 1;
        i.offerEndTime = Math.max(i.offerEndTime == null ? 0 : i.offerEndTime, System.currentTimeMillis())
                + QUOTE_HOURS * HOUR;
        i.updated = System.currentTimeMillis();
        return UserApi.ok();
    }

    /** 作废: the inquiry and its open quotations are voided; each supplier still quoting is told. */
    private static Object fail(Req req) throws ApiError {
        Inquiry i = find(req, "inquiryId");
        if (i.status != 1 && i.status != 2) throw ApiError.bad("INQUIRY_STATE", "询价单无法作废");
        String reason = req.str("failReason");
        long now = System.currentTimeMillis();
        i.status = -99;
        i.failReason = reason;
        i.updated = now;
        for (Offer o : req.state.offers.values()) {
            if (o.inquiryId != i.id || (o.status != 1 && o.status != 2)) continue;
            o.status = -99;
            o.failReason = reason;
            o.updated = now;
            Role supplier = req.state.roleById(State.SUPPLIER, o.supplierId);
            if (supplier != null) {
                req.state.addMessage(supplier.userId, State.SUPPLIER, 3, o.id, "询价单已作废",
                        "询价单 " + i.inquiryNum + " 已被采购商作废");
            }
        }
        sync(req.state, i);
        return UserApi.ok();
    }

    /** The inquiry's quotations by tab: 2 quoted (and ordered or done), 1 awaiting a quote, 5 ignored or voided. */
    private static Object offersOfInquiry(Req req) throws ApiError {
        Inquiry i = find(req, "inquiryId");
        int status = req.integer("status");
        List<Offer> list = new ArrayList<>();
        for (Offer o : req.state.offers.values()) {
            if (o.inquiryId != i.id) continue;
            boolean tab = status == 1 ? o.status == 1
                    : status == 5 ? o.status == 5 || o.status == -99
                    : o.status >= 2 && o.status <= 4;
            if (tab) list.add(o);
        }
        return list;
    }

    /** 继续询价: once every supplier has answered, quoting runs on, and those who ignored it are asked again. */
    private static Object askOn(Req req) throws ApiError {
        Inquiry i = find(req, "inquiryId");
        if (i.status != 2 || i.again == null || i.again != -1) throw ApiError.bad("INQUIRY_STATE", "询价单无法继续询价");
        long now = System.currentTimeMillis();
        i.offerEndTime = now + QUOTE_HOURS * HOUR;
        i.updated = now;
        for (Offer o : req.state.offers.values()) {
            if (o.inquiryId != i.id || o.status != 5) continue;
            o.status = 1;
            o.updated = now;
            Role supplier = req.state.roleById(State.SUPPLIER, o.supplierId);
            if (supplier != null) {
                req.state.addMessage(supplier.userId, State.SUPPLIER, 3, o.id, "新的询价单",
                        "采购商继续询价 " + i.inquiryNum + "，请及时报价");
            }
        }
        sync(req.state, i);
        return UserApi.ok();
    }

    private static Offer offer(Req req) throws ApiError {
        Offer o = req.state.offers.get(req.integer("offerId"));
        if (o == null) throw ApiError.notFound("报价单不存在");
        return o;
    }

    /**
     * Whether the buyer can order on the quotation (OrderDetermineVo). Offline and cash deals are confirmed as they
     * are (type 1). A guaranteed deal (dealType 0) draws on the purchaser's credit (FinanceApi): with none in use the
     * buyer pays the total to the platform's account (type 2); credit past its end cannot be used (4); an interest
     * account overdrawn by the interest charged on it must be paid into first (5); available credit short of the
     * total cannot carry the order (3); else it is confirmed against the available credit (0).
     */
    private static Object judge(Req req) throws ApiError {
        Role purchaser = req.state.roleById(State.PURCHASER, req.integer("purchaserId"));
        if (purchaser == null) throw ApiError.bad("PURCHASER_INVALID", "采购商不存在");
        Inquiry i = find(req, "inquiryId");
        Offer o = offer(req);
        if (o.inquiryId != i.id) throw ApiError.bad("OFFER_INVALID", "报价单不属于该询价单");
        double total = dbl(req, "offerTotal");
        Credit credit = FinanceApi.creditInUse(req.state, purchaser.id);
        double quota = credit == null ? 0 : credit.quotaNoUse;
        int dealType = i.dealType == null ? 2 : i.dealType;
        int type = dealType != 0 ? 1 : credit == null ? 2 : credit.quotaEndTime < System.currentTimeMillis() ? 4
                : purchaser.interest < 0 ? 5 : quota < total ? 3 : 0;
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("payMoney", type == 2 ? total : 0.0);
        vo.put("dealType", dealType);
        vo.put("quotaMoney", quota);
        vo.put("type", type);
        return vo;
    }

    /**
     * 下单 on a quotation (inquirySupplierId is the quotation's id): the inquiry and the quotation await the
     * supplier's acceptance, the other open quotations are voided, and the goods order is made.
     */
    private static Object order(Req req) throws ApiError {
        State s = req.state;
        Inquiry i = find(req, "inquiryId");
        Offer o = s.offers.get(req.integer("inquirySupplierId"));
        if (o == null || o.inquiryId != i.id) throw ApiError.notFound("报价单不存在");
        if (i.status != 2 || o.status != 2) throw ApiError.bad("INQUIRY_STATE", "该报价无法下单");
        long now = System.currentTimeMillis();
        i.status = 3;
        i.freight = o.freight;
        i.offerTotal = o.offerTotal;
        i.updated = now;
        o.status = 3;
        o.updated = now;
        for (Offer other : s.offers.values()) {
            if (other.inquiryId == i.id && other != o && (other.status == 1 || other.status == 2)) {
                other.status = -99;
                other.failReason = "采购商已选择其他供应商";
                other.updated = now;
            }
        }
        Order order = new Order();
        order.id = s.nextId("order");
        order.orderNum = number("DD", now, order.id);
        order.offerId = o.id;
        order.inquiryId = i.id;
        order.inquiryNum = i.inquiryNum;
        order.offerNum = o.offerNum;
        order.pid = i.purchaserId;
        order.purchaserId = i.purchaserId;
        order.sid = o.supplierId;
        order.orderSupplierId = o.supplierId;
        order.shopName = o.name;
        order.num = o.apiOrderSpecsVos.size();
        order.inquirySpecsList = o.apiOrderSpecsVos;
        order.apiOrderSpecsVos = o.apiOrderSpecsVos;
        order.offerTotal = o.offerTotal;
        order.freight = o.freight;
        order.total = o.offerTotal + o.freight;
        order.hopeTotal = i.hopeTotal == null ? 0 : i.hopeTotal;
        order.referenceTotal = i.referenceTotal == null ? 0 : i.referenceTotal;
        order.receiver = i.receiver;
        order.address = i.receiver == null ? null
                : nz(i.receiver.province) + nz(i.receiver.city) + nz(i.receiver.area) + nz(i.receiver.address);
        order.area = i.area;
        order.remark = i.remark;
        order.deliveryTime = i.deliveryTime;
        order.offerEndTime = i.offerEndTime == null ? 0 : i.offerEndTime;
        order.type = i.type == null ? 0 : i.type;
        order.dealType = i.dealType == null ? 2 : i.dealType;
        order.purchaserType = i.purchaserType;
        order.relationApiVo = i.relationApiVo;
        order.created = now;
        s.orders.put(order.id, order);
        Role supplier = s.roleById(State.SUPPLIER, o.supplierId);
        if (supplier != null) {
            s.addMessage(supplier.userId, State.SUPPLIER, 3, o.id, "采购商已下单",
                    "询价单 " + i.inquiryNum + " 的采购商已在您的报价上下单，请确认接单");
        }
        sync(s, i);
        return UserApi.ok();
    }

    /** The supplier's quotations of one status (0: all) as InquiryList rows, newest first. */
    private static Object offers(Req req) throws ApiError {
        int supplierId = req.integer("supplierId");
        int status = req.integer("status");
        List<Offer> mine = new ArrayList<>();
        for (Offer o : req.state.offers.values()) {
            if (o.supplierId == supplierId && (status == 0 || o.status == status)) mine.add(o);
        }
        mine.sort((a, b) -> Integer.compare(b.id, a.id));
        List<JsonObject> rows = new ArrayList<>();
        for (Offer o : req.page(mine)) rows.add(offerView(req.state, o));
        return rows;
    }

    /** The inquiry as its supplier sees it through one quotation (InquiryList / InquiryListDetails). */
    private static JsonObject offerView(State s, Offer o) {
        Inquiry i = s.inquiries.get(o.inquiryId);
        JsonObject v = GSON.toJsonTree(i).getAsJsonObject();
        v.addProperty("id", o.id);
        v.addProperty("offerNum", o.offerNum);
        v.addProperty("status", o.status);
        v.addProperty("offerTotal", o.offerTotal);
        v.addProperty("freight", o.freight);
        v.addProperty("total", o.isOffer == 1 ? Double.valueOf(o.offerTotal + o.freight) : i.hopeTotal);
        v.addProperty("failReason", o.failReason);
        v.addProperty("created", o.created);
        v.addProperty("updated", o.updated);
        v.add("inquirySpecsList", GSON.toJsonTree(o.apiOrderSpecsVos));
        return v;
    }

    /** 报价: goodsSpec is "specId,price;" per spec; the buyer is told. */
    private static Object quote(Req req) throws ApiError {
        State s = req.state;
        Offer o = offer(req);
        Inquiry i = s.inquiries.get(o.inquiryId);
        if (o.status != 1 || i.status != 2) throw ApiError.bad("OFFER_STATE", "该询价单已不能报价");
        Map<Integer, Double> prices = new LinkedHashMap<>();
        for (String part : req.str("goodsSpec").split(";")) {
            if (part.trim().isEmpty()) continue;
            String[] f = part.split(",");
            prices.put(parseInt(f[0]), parseDouble(f[1]));
        }
        for (InquirySpec c : o.apiOrderSpecsVos) {
            if (prices.containsKey(c.id)) c.offerPrice = prices.get(c.id);
        }
        long now = System.currentTimeMillis();
        o.offerTotal = dbl(req, "offerTotal");
        o.freight = dbl(req, "freight");
        o.isOffer = 1;
        o.offTime = now;
        o.updated = now;
        o.status = 2;
        sync(s, i);
        Role purchaser = s.roleById(State.PURCHASER, i.purchaserId);
        if (purchaser != null) {
            s.addMessage(purchaser.userId, State.PURCHASER, 1, i.id, "收到新报价",
                    "您的询价单 " + i.inquiryNum + " 收到 " + o.name + " 的报价");
        }
        return UserApi.ok();
    }

    /** 确认接单: the supplier accepts the order; the inquiry is done and the buyer is sent to the goods order. */
    private static Object accept(Req req) throws ApiError {
        State s = req.state;
        Offer o = offer(req);
        if (o.status != 3) throw ApiError.bad("OFFER_STATE", "该报价单无需接单");
        Inquiry i = s.inquiries.get(o.inquiryId);
        long now = System.currentTimeMillis();
        o.status = 4;
        o.updated = now;
        i.status = 4;
        i.updated = now;
        sync(s, i);
        Order order = null;
        for (Order x : s.orders.values()) {
            if (x.offerId == o.id) order = x;
        }
        Role purchaser = s.roleById(State.PURCHASER, i.purchaserId);
        if (purchaser != null && order != null) {
            s.addMessage(purchaser.userId, State.PURCHASER, 5, order.id, "供应商已接单",
                    "询价单 " + i.inquiryNum + " 已生成订单 " + order.orderNum + "，请签署合同");
        }
        return UserApi.ok();
    }

    /** 忽略 (5) or 作废 (-99) by the supplier, while the quotation is still open; the buyer is told. */
    private static Object close(Req req, int status, String reason) throws ApiError {
        Offer o = offer(req);
        if (o.status != 1 && o.status != 2) throw ApiError.bad("OFFER_STATE", "该报价单无法操作");
        o.status = status;
        o.failReason = reason;
        o.updated = System.currentTimeMillis();
        Inquiry i = req.state.inquiries.get(o.inquiryId);
        sync(req.state, i);
        Role purchaser = req.state.roleById(State.PURCHASER, i.purchaserId);
        if (purchaser != null) {
            req.state.addMessage(purchaser.userId, State.PURCHASER, 2, i.id, status == 5 ? "供应商已忽略询价" : "供应商已作废报价",
                    o.name + (status == 5 ? " 忽略了您的询价单 " : " 作废了对询价单 ") + i.inquiryNum
                            + (status == 5 ? "" : " 的报价"));
        }
        return UserApi.ok();
    }

    /** The entrustment contract model (ModelVo.annex), when the platform has one. */
    private static Object model(Req req) {
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("annex", req.state.files.containsKey(ENTRUST_MODEL) ? req.state.url(ENTRUST_MODEL) : null);
        return vo;
    }

    private static Cart cart(Req req) throws ApiError {
        Cart c = req.state.carts.get(req.integer("id"));
        if (c == null) throw ApiError.notFound("询价单商品不存在");
        return c;
    }

    private static Object deleteCart(Req req) throws ApiError {
        req.state.carts.remove(cart(req).id);
        return UserApi.ok();
    }

    /** Keeps only the specs listed in specId ("specId,num;"), at those numbers. */
    private static Object updateCart(Req req) throws ApiError {
        Cart c = cart(req);
        List<CartSpec> kept = new ArrayList<>();
        for (String part : req.str("specId").split(";")) {
            if (part.trim().isEmpty()) continue;
            String[] f = part.split(",");
            for (CartSpec sp : c.cartSpecVos) {
                if (sp.id == parseInt(f[0])) {
                    sp.num = parseInt(f[1]);
                    kept.add(sp);
                }
            }
        }
        c.cartSpecVos = kept;
        return UserApi.ok();
    }

    private static int parseInt(String v) throws ApiError {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            throw ApiError.bad("PARAM_INVALID", "参数错误");
        }
    }

    private static double parseDouble(String v) throws ApiError {
        try {
            return Router.money(Double.parseDouble(v.trim()));
        } catch (RuntimeException e) {
            throw ApiError.bad("PARAM_INVALID", "参数错误");
        }
    }

    private static double dbl(Req req, String name) throws ApiError {
        return parseDouble(req.str(name));
    }

    private static long lng(Req req, String name) throws ApiError {
        try {
            return Long.parseLong(req.str(name).trim());
        } catch (RuntimeException e) {
            throw ApiError.bad("PARAM_INVALID", "参数错误 " + name);
        }
    }
}
