// Stands in for the back end's buyer records under v1/purchaser/: shipping addresses (receivers) and the buyer's
// common suppliers (also those kept through v1/demand/supplier). A common supplier is linked (status 0, isUse 0)
// when its phone is that of a supplier on the platform, and then carries that supplier's id.
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.CommonSupplier;
import com.garvonix.zhuling.stubserver.Model.Counterparty;
import com.garvonix.zhuling.stubserver.Model.Receiver;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import java.util.ArrayList;
import java.util.List;

final class PurchaserApi {
    private PurchaserApi() {
    }

    static void register(Router r) {
        r.user("GET", "v1/purchaser/{userId}/list", PurchaserApi::addresses);
        r.user("PUT", "v1/purchaser/put/receiver", PurchaserApi::addAddress);
        r.user("POST", "v1/purchaser/update/receiver", PurchaserApi::updateAddress);
        r.user("GET", "v1/purchaser/get/supplier", PurchaserApi::suppliers);
        r.user("POST", "v1/purchaser/put/supplier", PurchaserApi::putSupplier);
        // before delete/{id}, which would take "supplier" for an id
        r.user("POST", "v1/purchaser/delete/supplier", PurchaserApi::deleteSupplier);
        r.user("POST", "v1/purchaser/delete/{id}", PurchaserApi::deleteAddress);
    }

    /** The user's addresses, in the order they were added. */
    private static Object addresses(Req req) throws ApiError {
        int userId = req.user(req.var("userId")).id;
        List<Receiver> list = new ArrayList<>();
        for (Receiver a : req.state.addresses.values()) {
            if (a.userId == userId) list.add(a);
        }
        return list;
    }

    private static Object addAddress(Req req) throws ApiError {
        Receiver a = new Receiver();
        a.userId = req.user(req.integer("userId")).id;
        a.id = req.state.nextId("address");
        fill(req, a);
        req.state.addresses.put(a.id, a);
        return UserApi.ok();
    }

    private static Object updateAddress(Req req) throws ApiError {
        Receiver a = req.state.addresses.get(req.integer("id"));
        if (a == null || a.userId != req.userId) throw ApiError.notFound("地址不存在");
        fill(req, a);
        return UserApi.ok();
    }

    private static void fill(Req req, Receiver a) throws ApiError {
        a.recevier = req.str("recevier");
        a.phone = req.str("phone");
        a.address = req.str("address");
        a.province = req.str("province");
        a.city = req.str("city");
        a.area = req.str("area");
        a.isDefault = req.integer("isDefault");
        if (a.isDefault == 1) {
            for (Receiver other : req.state.addresses.values()) {
                if (other != a && other.userId == a.userId) other.isDefault = 0;
            }
        }
    }

    private static Object deleteAddress(Req req) throws ApiError {
        Receiver a = req.state.addresses.get(req.var("id"));
        if (a == null || a.userId != req.userId) throw ApiError.notFound("地址不存在");
        req.state.addresses.remove(a.id);
        return UserApi.ok();
    }

    /** The buyer's (purchaser account's) common suppliers. */
    private static Object suppliers(Req req) throws ApiError {
        int purchaserId = req.integer("purchaserId");
        List<CommonSupplier> list = new ArrayList<>();
        for (CommonSupplier c : req.state.commonSuppliers.values()) {
            if (c.purchaserId == purchaserId) list.add(c);
        }
        return list;
    }

    /** With an id, changes that common supplier; without one, adds one for the purchaser. */
    private static Object putSupplier(Req req) throws ApiError {
        CommonSupplier c;
        Integer id = req.optInt("id");
        if (id != null) {
            c = req.state.commonSuppliers.get(id);
            if (c == null) throw ApiError.notFound("供应商不存在");
        } else {
            c = add(req.state, req.integer("purchaserId"));
        }
        c.name = req.str("name");
        c.receiver = req.str("receiver");
        c.phone = req.str("phone");
        c.bankAccount = req.str("bankAccount");
        c.bankName = req.str("bankName");
        c.bankOpen = req.str("bankOpen");
        link(req.state, c);
        return UserApi.ok();
    }

    /** The counterparty as a common supplier of the purchaser account, added or (by phone) updated. */
    static void keep(State state, int purchaserId, Counterparty party) {
        CommonSupplier c = null;
        for (CommonSupplier k : state.commonSuppliers.values()) {
            if (k.purchaserId == purchaserId && party.phone.equals(k.phone)) c = k;
        }
        if (c == null) c = add(state, purchaserId);
        c.name = party.name;
        c.receiver = party.contacts;
        c.phone = party.phone;
        link(state, c);
    }

    private static CommonSupplier add(State state, int purchaserId) {
        CommonSupplier c = new CommonSupplier();
        c.purchaserId = purchaserId;
        c.id = state.nextId("commonSupplier");
        c.created = System.currentTimeMillis();
        state.commonSuppliers.put(c.id, c);
        return c;
    }

    /** Links the common supplier to the platform supplier whose account has its phone. */
    static void link(State state, CommonSupplier c) {
        User user = state.userByPhone(c.phone);
        Role supplier = null;
        if (user != null) {
            for (Role r : state.roles) {
                if (r.userId == user.id && r.kind == State.SUPPLIER) supplier = r;
            }
        }
        c.supplierId = supplier == null ? 0 : supplier.id;
        c.status = supplier == null ? 1 : 0;
        c.isUse = supplier == null ? 1 : 0;
    }

    private static Object deleteSupplier(Req req) throws ApiError {
        if (req.state.commonSuppliers.remove(req.integer("id")) == null) throw ApiError.notFound("供应商不存在");
        return UserApi.ok();
    }
}
