// Stands in for the back end's endpoints of the supplier's shop: its information changed (POST v1/goods/supplier; the
// shop and its name as the supplier account's), goods put on or off sale, deleted, added and
// changed (v1/goods/isOnSale, v1/goods/del, v1/goods, v1/goods/update), the supplier's units (v1/goods/unit),
// applications to open a shop (v1/users/supplier/apply) and the purchasers' want-to-buy posts (v1/seek).
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.Goods;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.Seek;
import com.garvonix.zhuling.stubserver.Model.Shop;
import com.garvonix.zhuling.stubserver.Model.ShopApply;
import com.garvonix.zhuling.stubserver.Model.Spec;
import com.garvonix.zhuling.stubserver.Model.Unit;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;

final class ShopApi {
    private ShopApi() {
    }

    /** Days a want-to-buy post stays open, by its delivery time (1 现货, 2 7天内, 3 15天内, 4 30天内, 5 两个月内). */
    private static final int[] OPEN_DAYS = {0, 3, 7, 15, 30, 60};

    static void register(Router r) {
        r.user("POST", "v1/goods/supplier", req -> {
            Role supplier = supplier(req, req.integer("id"));
            Shop shop = GoodsApi.shop(req.state, supplier.id);
            shop.name = req.str("name").trim();
            shop.mainBusiness = req.str("mainBusiness");
            shop.range = req.str("range");
            shop.province = req.str("province");
            shop.city = req.str("city");
            shop.area = req.opt("area");
            shop.address = req.opt("address");
            shop.introduce = req.opt("introduce");
            shop.updated = System.currentTimeMillis();
            supplier.name = shop.name;
            return UserApi.ok();
        });
        r.user("POST", "v1/goods/isOnSale/{idStr}", req -> {
            int isOnSale = req.integer("isOnSale");
            for (Goods g : ownGoods(req)) {
                g.isOnSale = isOnSale;
            }
            return UserApi.ok();
        });
        r.user("POST", "v1/goods/del/{idStr}", req -> {
            for (Goods g : ownGoods(req)) {
                req.state.goods.remove(g.id);
            }
            return UserApi.ok();
        });
        r.user("POST", "v1/goods", req -> {
            Goods g = new Goods();
            g.id = req.state.nextId("goods");
            g.created = System.currentTimeMillis();
            fill(req, g);
            req.state.goods.put(g.id, g);
            return UserApi.ok();
        });
        r.user("POST", "v1/goods/update", req -> {
            Goods g = req.state.goods.get(req.integer("id"));
            if (g == null || !own(req, g.supplierId)) throw ApiError.notFound("商品不存在");
            fill(req, g);
            return UserApi.ok();
        });
        r.user("GET", "v1/goods/unit", req -> {
            int supplierId = supplier(req, req.integer("supplierId")).id;
            List<Unit> list = new ArrayList<>();
            for (Unit u : req.state.units.values()) {
                if (u.supplierId == supplierId && u.deleted == 0) list.add(u);
            }
            return list;
        });
        r.user("POST", "v1/goods/unit", req -> {
            Unit u = new Unit();
            u.id = req.state.nextId("unit");
            u.supplierId = supplier(req, req.integer("supplierId")).id;
            u.name = req.str("name").trim();
            u.created = System.currentTimeMillis();
            u.updated = u.created;
            req.state.units.put(u.id, u);
            return UserApi.ok();
        });
        r.user("POST", "v1/goods/unit/del/{id}", req -> {
            Unit u = req.state.units.get(req.var("id"));
            if (u == null || u.deleted != 0 || !own(req, u.supplierId)) throw ApiError.notFound("单位不存在");
            u.deleted = 1;
            u.updated = System.currentTimeMillis();
            return UserApi.ok();
        });
        r.user("GET", "v1/users/supplier/apply", req -> {
            ShopApply apply = req.state.shopApplies.get(self(req, req.integer("userId")));
            if (apply != null) return apply;
            ShopApply none = new ShopApply();
            none.status = 0;
            return none;
        });
        r.user("POST", "v1/users/supplier/apply", ShopApi::apply);
        r.user("POST", "v1/seek", ShopApi::publish);
        r.user("GET", "v1/seek", req -> {
            Seek seek = req.state.seeks.get(req.integer("id"));
            if (seek == null || seek.deleted != 0) throw ApiError.notFound("求购不存在");
            return expire(seek);
        });
        r.user("GET", "v1/seek/list", req -> {
            int purchaserId = purchaser(req, req.integer("purchaserId")).id;
            Integer status = req.optInt("status");
            List<Seek> list = new ArrayList<>();
            for (Seek s : req.state.seeks.values()) {
                if (s.purchaserId == purchaserId && s.deleted == 0 && (status == null || expire(s).status == status)) {
                    list.add(s);
                }
            }
            list.sort((a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : Integer.compare(b.id, a.id));
            return list;
        });
        r.user("POST", "v1/seek/close", req -> {
            Seek seek = req.state.seeks.get(req.integer("id"));
            if (seek == null || seek.deleted != 0) throw ApiError.notFound("求购不存在");
            purchaser(req, seek.purchaserId);
            if (expire(seek).status != 1) throw ApiError.bad("SEEK_CLOSED", "该求购已结束");
            seek.status = 2;
            seek.reason = req.str("reason");
            seek.updated = System.currentTimeMillis();
            return UserApi.ok();
        });
    }

    /** The goods of a form (addGoods/updateGoods): specJsonList is a JSON array of {name, price, sku}. */
    private static void fill(Req req, Goods g) throws ApiError {
        SpecIn[] specs;
        try {
            specs = new Gson().fromJson(req.str("specJsonList"), SpecIn[].class);
        } catch (JsonParseException e) {
            throw ApiError.bad("PARAM_INVALID", "参数错误 specJsonList");
        }
        if (specs == null || specs.length == 0) throw ApiError.bad("PARAM_INVALID", "请添加商品规格");
        g.supplierId = supplier(req, req.integer("supplierId")).id;
        g.name = req.str("name").trim();
        g.categoryId = req.integer("cateId");
        g.unit = req.str("unit");
        g.isOnSale = req.integer("isOnSale");
        g.imgs = req.str("imgStr");
        g.note = req.str("note");
        g.describe = req.str("describe");
        long now = System.currentTimeMillis();
        List<Spec> kept = new ArrayList<>();
        for (SpecIn in : specs) {
            Spec sp = null;
            for (Spec old : g.goodsSpecs) {
                if (old.name.equals(in.name) && !kept.contains(old)) sp = old;    // a spec kept by name keeps its id
            }
            if (sp == null) {
                sp = new Spec();
                sp.id = req.state.nextId("spec");
                sp.goodsId = g.id;
                sp.created = now;
            }
            sp.name = in.name;
            sp.price = in.price == null ? 0 : in.price;
            sp.sku = in.sku == null ? "" : in.sku;
            sp.updated = now;
            kept.add(sp);
        }
        g.goodsSpecs = kept;
        g.price = kept.get(0).price;
    }

    private static final class SpecIn {
        String name;
        Double price;
        String sku;
    }

    /** The goods named by the path's idStr (ids joined by commas), each a goods of the signed-in user's shop. */
    private static List<Goods> ownGoods(Req req) throws ApiError {
        List<Goods> list = new ArrayList<>();
        for (String id : req.vars.get("idStr").split(",")) {
            if (id.trim().isEmpty()) continue;
            Goods g;
            try {
                g = req.state.goods.get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                throw ApiError.bad("PARAM_INVALID", "参数错误 idStr");
            }
            if (g == null || !own(req, g.supplierId)) throw ApiError.notFound("商品不存在");
            list.add(g);
        }
        return list;
    }

    private static boolean own(Req req, int supplierId) {
        Role role = req.state.roleById(State.SUPPLIER, supplierId);
        return role != null && role.userId == req.userId;
    }

    /** The signed-in user's supplier account of that id. */
    private static Role supplier(Req req, int supplierId) throws ApiError {
        if (!own(req, supplierId)) throw ApiError.bad("PARAM_INVALID", "供应商不存在");
        return req.state.roleById(State.SUPPLIER, supplierId);
    }

    /** The signed-in user's purchaser account of that id. */
    private static Role purchaser(Req req, int purchaserId) throws ApiError {
        Role role = req.state.roleById(State.PURCHASER, purchaserId);
        if (role == null || role.userId != req.userId) throw ApiError.bad("PARAM_INVALID", "采购商不存在");
        return role;
    }

    /** The user id sent, when it is the signed-in user's. */
    private static int self(Req req, int userId) throws ApiError {
        if (userId != req.userId) throw ApiError.bad("PARAM_INVALID", "用户不存在");
        return userId;
    }

    /** A new application, unless one is being reviewed (a refused one may be made again). */
    private static Object apply(Req req) throws ApiError {
        int userId = self(req, req.integer("userId"));
        ShopApply old = req.state.shopApplies.get(userId);
        if (old != null && old.status != 3) throw ApiError.bad("APPLY_EXIST", "已提交开店申请，请耐心等待系统审核");
        ShopApply apply = new ShopApply();
        apply.id = req.state.nextId("shopApply");
        apply.userId = userId;
        apply.companyName = req.str("companyName");
        apply.name = req.str("name");
        apply.phone = req.str("phone");
        apply.product = req.str("product");
        apply.created = System.currentTimeMillis();
        req.state.shopApplies.put(userId, apply);
        return UserApi.ok();
    }

    /** A new want-to-buy post, open for the days of its delivery time; answers the post. */
    private static Object publish(Req req) throws ApiError {
        Role purchaser = purchaser(req, req.integer("purchaserId"));
        int type = req.integer("deliveryTimeType");
        if (type < 1 || type >= OPEN_DAYS.length) throw ApiError.bad("PARAM_INVALID", "请选择交货日期");
        Seek s = new Seek();
        s.id = req.state.nextId("seek");
        s.purchaserId = purchaser.id;
        s.purchaserName = purchaser.name;
        s.name = req.str("name").trim();
        s.des = req.str("des");
        s.deliveryTimeType = type;
        s.deliveryNum = req.str("deliveryNum");
        s.hopePrice = req.str("hopePrice");
        s.picture = req.str("picture");
        s.created = System.currentTimeMillis();
        s.updated = s.created;
        s.startTime = s.created;
        s.endTime = s.created + OPEN_DAYS[type] * 24L * 3600 * 1000;
        req.state.seeks.put(s.id, s);
        return s;
    }

    /** An open post whose time is up is finished. */
    private static Seek expire(Seek s) {
        if (s.status == 1 && System.currentTimeMillis() >= s.endTime) {
            s.status = 2;
            s.reason = "求购已到期";
            s.updated = s.endTime;
        }
        return s;
    }
}
