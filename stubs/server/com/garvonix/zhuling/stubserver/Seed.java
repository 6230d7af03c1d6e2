// Stands in for the back end's starting data: two accounts (and a frozen one), categories, units, goods, banners,
// a newer app version, a few messages, the supplier's shop profile, the novice guide and the help pages.
// Pictures are small solid PNGs kept in the file store.
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.Banner;
import com.garvonix.zhuling.stubserver.Model.BusinessAuth;
import com.garvonix.zhuling.stubserver.Model.Category;
import com.garvonix.zhuling.stubserver.Model.Goods;
import com.garvonix.zhuling.stubserver.Model.Help;
import com.garvonix.zhuling.stubserver.Model.Message;
import com.garvonix.zhuling.stubserver.Model.Novice;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.Shop;
import com.garvonix.zhuling.stubserver.Model.Spec;
import com.garvonix.zhuling.stubserver.Model.StoredFile;
import com.garvonix.zhuling.stubserver.Model.Unit;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Model.Version;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Seed {
    public static final String BUYER_PHONE = "13800000001";
    public static final String SUPPLIER_PHONE = "13800000002";
    public static final String FROZEN_PHONE = "13800000003";
    public static final String PASSWORD = "123456";

    private Seed() {
    }

    static void fill(State s) {
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;

        User buyer = user(s, BUYER_PHONE, "王采购", "王建国", "采购经理", 1, "浙江省", "湖州市");
        buyer.identi.isIdenti = 1;
        buyer.identi.name = "王建国";
        buyer.identi.idNo = "330502199001011234";
        buyer.identi.ptime = now - 30 * day;
        Role purchaser = s.role(buyer.id, State.PURCHASER);
        purchaser.name = "王建国";
        purchaser.type = 2;

        User seller = user(s, SUPPLIER_PHONE, "李供应", "李木森", "销售经理", 2, "福建省", "三明市");
        seller.type = 3;
        seller.identi.isIdenti = 2;
        seller.identi.name = "李木森";
        seller.identi.idNo = "350402198505055678";
        seller.identi.qyName = "三明竹韵木业有限公司";
        seller.identi.qyNo = "91350400MA2Y000001";
        seller.identi.qyFr = "李木森";
        seller.identi.frNo = "350402198505055678";
        seller.identi.qyTime = now - 60 * day;
        seller.identi.ptime = now - 60 * day;
        Role supplier = s.role(seller.id, State.SUPPLIER);
        supplier.name = "三明竹韵木业有限公司";
        BusinessAuth auth = new BusinessAuth();
        auth.id = s.nextId("businessAuth");
        auth.userId = seller.id;
        auth.state = 1;
        auth.businessName = "三明竹韵木业有限公司";
        auth.corporateName = "李木森";
        s.businessAuths.put(seller.id, auth);

        user(s, FROZEN_PHONE, "冻结用户", null, null, 1, "江西省", "赣州市").isBan = 1;

        Category bamboo = category(s, "竹材", 0, null);
        Category wood = category(s, "木材", 0, null);
        Category maozhu = category(s, "毛竹", bamboo.id, bamboo);
        Category plywood = category(s, "竹胶板", bamboo.id, bamboo);
        Category pine = category(s, "松木", wood.id, wood);
        category(s, "杉木", wood.id, wood);

        for (String name : new String[]{"根", "张", "立方米", "吨"}) {
            Unit u = new Unit();
            u.id = s.nextId("unit");
            u.supplierId = supplier.id;
            u.name = name;
            u.created = now - 30 * day;
            u.updated = u.created;
            s.units.put(u.id, u);
        }

        Goods g1 = goods(s, supplier.id, "毛竹原竹", "根", maozhu.id, "0x7CB342", "新鲜毛竹，产地直供", now - 20 * day,
                "4米 尾径6cm", 18.0, "MZ-4M", "6米 尾径8cm", 26.0, "MZ-6M");
        goods(s, supplier.id, "建筑竹胶板", "张", plywood.id, "0xC0A062", "清水模板，可周转使用", now - 10 * day,
                "1220×2440×12mm", 85.0, "ZJB-12", "1220×2440×15mm", 98.0, "ZJB-15");
        goods(s, supplier.id, "松木方", "立方米", pine.id, "0xB08050", "烘干松木方，含水率低", now - 5 * day,
                "4米 5×10cm", 1650.0, "SMF-4M");

        banner(s, 3, "竹木行业 B2B 服务平台", "launch.png", 0x5EBD69, 360, 640, 4, null, "ad-detail.png");
        banner(s, 1, "优质毛竹 产地直供", "banner-goods.png", 0x7CB342, 720, 300, 0, g1.id, null);
        banner(s, 1, "货押采 轻松采购", "banner-ad.png", 0x42A5F5, 720, 300, 4, null, "ad-detail.png");
        banner(s, 2, "供应商快速上手", "banner-guide.png", 0x61C2BA, 720, 300, 2, null, null);
        s.files.put("img/ad-detail.png", png(360, 900, 0xFFB74D));

        Version v = new Version();
        v.type = 0;
        v.build = 2;
        v.version = "1.0.1";
        v.force = 0;
        v.content = "1. 优化询价流程\n2. 修复已知问题";
        v.url = s.url("app/zhuling-1.0.1.apk");
        s.versions.add(v);
        s.files.put("app/zhuling-1.0.1.apk", new StoredFile("application/vnd.android.package-archive", new byte[]{'P', 'K', 3, 4}));

        Message welcome = s.addMessage(buyer.id, State.PURCHASER, 0, 0, "欢迎使用", "欢迎加入竹木行业 B2B 服务平台");
        welcome.created = now - 2 * day;
        welcome.unread = 1;
        s.addMessage(buyer.id, State.PURCHASER, 6, 0, "认证提醒", "完成企业认证，享受更多平台服务").created = now - 3600 * 1000;
        s.addMessage(seller.id, State.SUPPLIER, 0, 0, "欢迎入驻", "欢迎入驻竹木行业 B2B 服务平台").created = now - day;

        s.baseInfo.put("keyword", "银行名称,银行账号,开户名称");
        s.baseInfo.put("val", "中国农业银行安吉支行,6228480321234567890,浙江竹林供应链管理有限公司");

        Shop shop = GoodsApi.shop(s, supplier.id);
        shop.mainBusiness = "毛竹、竹胶板、松木方";
        shop.range = "3";
        shop.area = "三元区";
        shop.address = "荆西工业园 8 号";
        shop.introduce = "专注竹木原材料与板材加工十余年，产地直供。";
        shop.joinTime = now - 60 * day;

        String[] guide = {"注册", "个人认证", "企业认证", "代采需求单", "代采订单", "代销需求单", "代销订单", "货抵采"};
        for (int showType = 2; showType <= 3; showType++) {
            for (int titleType = 1; titleType <= 8; titleType++) {
                boolean otherRole = showType == 2 ? titleType == 6 || titleType == 7 : titleType == 4 || titleType == 5;
                if (otherRole) continue;
                Novice n = new Novice();
                n.id = s.nextId("novice");
                n.titleType = titleType;
                n.showType = showType;
                n.title = guide[titleType - 1];
                String key = "img/novice-" + showType + "-" + titleType + ".png";
                s.files.put(key, png(180, 320, 0x40A0C0 + 0x101000 * titleType));
                n.picture = s.url(key);
                n.created = now - 30 * day;
                n.updated = n.created;
                s.novices.add(n);
            }
        }

        for (int showType = 2; showType <= 3; showType++) {
            String side = showType == 2 ? "询价" : "报价";
            help(s, showType, 1, "如何注册账号？", "<p>在登录页输入手机号，获取验证码后即可注册并登录。</p>");
            help(s, showType, 1, "忘记密码怎么办？", "<p>在密码登录页点击“忘记密码”，验证手机号后重新设置。</p>");
            help(s, showType, showType, "如何查看" + side + "？", "<p>在“我的" + side + "”中查看全部" + side + "及其状态。</p>");
            help(s, showType, 4, "电子合同如何签署？", "<p>订单确认后在合同页面查看并签署电子合同。</p>");
            help(s, showType, 5, "订单状态有哪些？", "<p>待接单、待发货、待收货、已完成。</p>");
        }
    }

    private static void help(State s, int showType, int type, String title, String content) {
        Help h = new Help();
        h.id = s.nextId("help");
        h.showType = showType;
        h.type = type;
        h.title = title;
        h.content = content;
        s.helps.put(h.id, h);
    }

    private static User user(State s, String phone, String nickname, String name, String job, int role,
                             String province, String city) {
        User u = new User();
        u.id = s.nextId("user");
        u.userKey = "ZL" + (10000 + u.id);
        u.phone = phone;
        u.password = PASSWORD;
        u.nickname = nickname;
        u.name = name;
        u.job = job;
        u.role = role;
        u.gender = 1;
        u.province = province;
        u.city = city;
        u.agree = 1;
        u.agreeUpdate = 1;
        s.users.put(u.id, u);
        return u;
    }

    private static Category category(State s, String name, int parentId, Category parent) {
        Category c = new Category();
        c.id = s.nextId("category");
        c.name = name;
        c.sort = String.valueOf(c.id);
        c.parentId = parentId;
        if (parent == null) {
            c.categoryVoList = new ArrayList<>();
            s.categories.add(c);
        } else {
            parent.categoryVoList.add(c);
        }
        return c;
    }

    /** specs: name, price, sku, repeated. */
    private static Goods goods(State s, int supplierId, String name, String unit, int categoryId, String colour,
                               String describe, long created, Object... specs) {
        Goods g = new Goods();
        g.id = s.nextId("goods");
        g.supplierId = supplierId;
        g.name = name;
        g.unit = unit;
        g.categoryId = categoryId;
        g.describe = describe;
        g.note = describe;
        g.created = created;
        String key = "img/goods-" + g.id + ".png";
        s.files.put(key, png(400, 400, Integer.decode(colour)));
        g.imgs = s.url(key);
        for (int i = 0; i < specs.length; i += 3) {
            Spec sp = new Spec();
            sp.id = s.nextId("spec");
            sp.goodsId = g.id;
            sp.name = (String) specs[i];
            sp.price = (Double) specs[i + 1];
            sp.sku = (String) specs[i + 2];
            sp.created = created;
            sp.updated = created;
            g.goodsSpecs.add(sp);
        }
        g.price = g.goodsSpecs.get(0).price;
        s.goods.put(g.id, g);
        return g;
    }

    private static void banner(State s, int position, String title, String img, int colour, int w, int h,
                               int targetType, Integer targetId, String targetImg) {
        Banner b = new Banner();
        b.id = s.nextId("banner");
        b.position = position;
        b.title = title;
        s.files.put("img/" + img, png(w, h, colour));
        b.img = s.url("img/" + img);
        b.targetType = targetType;
        b.targetId = targetId;
        b.targetUrl = targetImg == null ? null : s.url("img/" + targetImg);
        s.banners.add(b);
    }

    /** A solid-colour RGB PNG. */
    static StoredFile png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return new StoredFile("image/png", out.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
