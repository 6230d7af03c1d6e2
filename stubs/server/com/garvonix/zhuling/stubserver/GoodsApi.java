// Stands in for the back end's goods endpoints (HttpApi: v1/goods/search, v1/goods/{goodsId}/detail, GET
// v1/goods/supplier), the purchaser's inquiry list (/v1/cart/get, /v1/cart/add), the leads left on adverts
// (v1/clue) and the help pages (v1/help, v1/help/{id}, v1/help/novice).
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.Banner;
import com.garvonix.zhuling.stubserver.Model.Cart;
import com.garvonix.zhuling.stubserver.Model.CartSpec;
import com.garvonix.zhuling.stubserver.Model.Category;
import com.garvonix.zhuling.stubserver.Model.Clue;
import com.garvonix.zhuling.stubserver.Model.Goods;
import com.garvonix.zhuling.stubserver.Model.Help;
import com.garvonix.zhuling.stubserver.Model.Novice;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.Shop;
import com.garvonix.zhuling.stubserver.Model.Spec;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GoodsApi {
    private GoodsApi() {
    }

    static void register(Router r) {
        r.open("GET", "v1/goods/search", GoodsApi::search);
        r.open("GET", "v1/goods/{goodsId}/detail", GoodsApi::detail);
        r.open("GET", "v1/goods/supplier", req -> {
            Shop shop = shop(req.state, req.integer("supId"));
            if (shop == null) throw ApiError.notFound("店铺不存在");
            return shop;
        });
        r.user("GET", "v1/cart/get", req -> {
            int purchaserId = purchaser(req).id;
            List<Cart> list = new ArrayList<>();
            for (Cart c : req.state.carts.values()) {
                if (c.purchaserId == purchaserId) list.add(c);
            }
            return list;
        });
        r.user("POST", "v1/cart/add", GoodsApi::addCart);
        r.user("GET", "v1/clue/exist", req -> clue(req) != null);
        r.user("POST", "v1/clue", req -> {
            if (clue(req) == null) {
                Clue c = new Clue();
                c.id = req.state.nextId("clue");
                c.bannerId = req.integer("bannerId");
                c.userId = req.integer("userId");
                c.created = System.currentTimeMillis();
                req.state.clues.add(c);
            }
            return UserApi.ok();
        });
        r.open("GET", "v1/help/novice", req -> {
            Integer titleType = req.optInt("titleType");
            Integer showType = req.optInt("showType");
            List<Novice> list = new ArrayList<>();
            for (Novice n : req.state.novices) {
                if ((titleType == null || n.titleType == titleType) && (showType == null || n.showType == showType)) {
                    list.add(n);
                }
            }
            return list;
        });
        r.open("GET", "v1/help", req -> {
            int type = req.integer("type");
            Integer showType = req.optInt("showType");
            List<Help> list = new ArrayList<>();
            for (Help h : req.state.helps.values()) {
                if (h.type == type && (showType == null || h.showType == showType)) list.add(h);
            }
            return list;
        });
        r.open("GET", "v1/help/{id}", req -> {
            Help help = req.state.helps.get(req.var("id"));
            if (help == null) throw ApiError.notFound("帮助内容不存在");
            return help;
        });
    }

    /** The shop of a supplier account (Role kind 2), opened from the account on first use; null when no such supplier. */
    static Shop shop(State s, int supplierId) {
        Shop shop = s.shops.get(supplierId);
        if (shop != null) return shop;
        Role role = s.roleById(State.SUPPLIER, supplierId);
        if (role == null) return null;
        User user = s.users.get(role.userId);
        shop = new Shop();
        shop.id = supplierId;
        shop.userId = role.userId;
        shop.name = role.name;
        shop.created = System.currentTimeMillis();
        shop.updated = shop.created;
        shop.joinTime = shop.created;
        if (user != null) {
            shop.phone = user.phone;
            shop.province = user.province;
            shop.city = user.city;
        }
        s.shops.put(supplierId, shop);
        return shop;
    }

    /**
     * On-sale goods, by keyword (name contains it) and supplier when given; cateId (a category or its parent)
     * narrows only a browse that gives neither. type 1 orders by time listed, 2 by price; ad 1 ascending, 0
     * descending; `limit` of them from `offset`.
     */
    private static Object search(Req req) throws ApiError {
        int ad = req.integer("ad");
        int type = req.integer("type");
        int cateId = req.integer("cateId");
        String name = req.opt("name") == null ? "" : req.opt("name").trim();
        Integer supplierId = req.optInt("supplierId");
        List<Goods> list = new ArrayList<>();
        for (Goods g : req.state.goods.values()) {
            if (g.isOnSale != 1) continue;
            if (supplierId != null && g.supplierId != supplierId) continue;
            if (!name.isEmpty() && !g.name.contains(name)) continue;
            if (name.isEmpty() && supplierId == null && !inCategory(req.state, g.categoryId, cateId)) continue;
            list.add(g);
        }
        Comparator<Goods> order = type == 2 ? Comparator.comparingDouble(GoodsApi::price)
                : Comparator.comparingLong((Goods g) -> g.created);
        order = order.thenComparingInt(g -> g.id);
        list.sort(ad == 1 ? order : order.reversed());
        List<Map<String, Object>> page = new ArrayList<>();
        for (Goods g : req.page(list)) {
            Shop shop = shop(req.state, g.supplierId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g.id);
            m.put("name", g.name);
            m.put("imgs", g.imgs);
            m.put("img", g.imgs.split(",")[0]);
            m.put("supplierId", g.supplierId);
            m.put("supplierName", shop == null ? null : shop.name);
            m.put("isOnSale", g.isOnSale);
            m.put("price", price(g));
            page.add(m);
        }
        return page;
    }

    /** CommodityDetail: the goods with its specs, its supplier's shop name and business, price its lowest spec's. */
    private static Object detail(Req req) throws ApiError {
        Goods g = req.state.goods.get(req.var("goodsId"));
        if (g == null) throw ApiError.notFound("商品不存在");
        Shop shop = shop(req.state, g.supplierId);
        String categoryStr = null;
        for (Category top : req.state.categories) {
            for (Category c : top.categoryVoList) {
                if (c.id == g.categoryId) categoryStr = top.name + "/" + c.name;
            }
            if (top.id == g.categoryId) categoryStr = top.name;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("supplierId", g.supplierId);
        m.put("supplierName", shop == null ? null : shop.name);
        m.put("supplierMainBusiness", shop == null ? null : shop.mainBusiness);
        m.put("name", g.name);
        m.put("imgs", g.imgs);
        m.put("unit", g.unit);
        m.put("categoryId", g.categoryId);
        m.put("categoryStr", categoryStr);
        m.put("note", g.note);
        m.put("created", g.created);
        m.put("describe", g.describe == null ? "" : g.describe);
        m.put("price", String.format("%.2f", price(g)));
        m.put("isOnSale", g.isOnSale);
        m.put("goodsSpecs", g.goodsSpecs);
        return m;
    }

    /** Adds specs of one goods ("specId,num;specId,num;") to the purchaser's list, adding to numbers already there. */
    private static Object addCart(Req req) throws ApiError {
        int purchaserId = purchaser(req).id;
        Goods g = req.state.goods.get(req.integer("goodsId"));
        if (g == null) throw ApiError.notFound("商品不存在");
        Map<Spec, Integer> asked = new LinkedHashMap<>();
        for (String item : req.str("specId").split(";")) {
            if (item.trim().isEmpty()) continue;
            String[] pair = item.split(",");
            Spec spec = null;
            int num;
            try {
                int specId = Integer.parseInt(pair[0].trim());
                num = Integer.parseInt(pair[1].trim());
                for (Spec sp : g.goodsSpecs) {
                    if (sp.id == specId) spec = sp;
                }
            } catch (RuntimeException e) {
                throw ApiError.bad("PARAM_INVALID", "参数错误 specId");
            }
            if (spec == null || num <= 0) throw ApiError.bad("PARAM_INVALID", "规格不存在");
            asked.put(spec, num);
        }
        if (asked.isEmpty()) throw ApiError.bad("PARAM_INVALID", "请选择商品");
        Cart cart = null;
        for (Cart c : req.state.carts.values()) {
            if (c.purchaserId == purchaserId && c.goodsId == g.id) cart = c;
        }
        if (cart == null) {
            Shop shop = shop(req.state, g.supplierId);
            cart = new Cart();
            cart.id = req.state.nextId("cart");
            cart.purchaserId = purchaserId;
            cart.goodsId = g.id;
            cart.goodsName = g.name;
            cart.imgs = g.imgs;
            cart.img = g.imgs.split(",")[0];
            cart.unit = g.unit;
            cart.shopId = g.supplierId;
            cart.shopName = shop == null ? "" : shop.name;
            req.state.carts.put(cart.id, cart);
        }
        for (Map.Entry<Spec, Integer> e : asked.entrySet()) {
            CartSpec line = null;
            for (CartSpec cs : cart.cartSpecVos) {
                if (cs.id == e.getKey().id) line = cs;
            }
            if (line == null) {
                line = new CartSpec();
                line.id = e.getKey().id;
                line.name = e.getKey().name;
                line.price = e.getKey().price;
                cart.cartSpecVos.add(line);
            }
            line.num += e.getValue();
        }
        return UserApi.ok();
    }

    /** The signed-in user's purchaser account named by `purchaserId`. */
    private static Role purchaser(Req req) throws ApiError {
        Role role = req.state.roleById(State.PURCHASER, req.integer("purchaserId"));
        if (role == null || role.userId != req.userId) throw ApiError.bad("PARAM_INVALID", "采购商不存在");
        return role;
    }

    private static Clue clue(Req req) throws ApiError {
        int bannerId = req.integer("bannerId");
        int userId = req.integer("userId");
        boolean banner = false;
        for (Banner b : req.state.banners) {
            banner |= b.id == bannerId;
        }
        if (!banner) throw ApiError.notFound("广告不存在");
        for (Clue c : req.state.clues) {
            if (c.bannerId == bannerId && c.userId == userId) return c;
        }
        return null;
    }

    private static double price(Goods g) {
        double min = g.price;
        for (int i = 0; i < g.goodsSpecs.size(); i++) {
            min = i == 0 ? g.goodsSpecs.get(0).price : Math.min(min, g.goodsSpecs.get(i).price);
        }
        return min;
    }

    private static boolean inCategory(State s, int categoryId, int cateId) {
        if (categoryId == cateId) return true;
        for (Category top : s.categories) {
            if (top.id != cateId) continue;
            for (Category c : top.categoryVoList) {
                if (c.id == categoryId) return true;
            }
        }
        return false;
    }
}
