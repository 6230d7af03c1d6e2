// Stands in for the app's back-end storage: all records of the server replacement, in memory.
// Handlers run one at a time (StubServer holds this object's lock), so plain collections do.
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.BusinessAuth;
import com.garvonix.zhuling.stubserver.Model.Banner;
import com.garvonix.zhuling.stubserver.Model.Cart;
import com.garvonix.zhuling.stubserver.Model.Category;
import com.garvonix.zhuling.stubserver.Model.Clue;
import com.garvonix.zhuling.stubserver.Model.CommonSupplier;
import com.garvonix.zhuling.stubserver.Model.Counterparty;
import com.garvonix.zhuling.stubserver.Model.Demand;
import com.garvonix.zhuling.stubserver.Model.DemandOrder;
import com.garvonix.zhuling.stubserver.Model.Goods;
import com.garvonix.zhuling.stubserver.Model.Help;
import com.garvonix.zhuling.stubserver.Model.GthAuth;
import com.garvonix.zhuling.stubserver.Model.Identification;
import com.garvonix.zhuling.stubserver.Model.Inquiry;
import com.garvonix.zhuling.stubserver.Model.Message;
import com.garvonix.zhuling.stubserver.Model.Novice;
import com.garvonix.zhuling.stubserver.Model.Offer;
import com.garvonix.zhuling.stubserver.Model.Order;
import com.garvonix.zhuling.stubserver.Model.Quota;
import com.garvonix.zhuling.stubserver.Model.QuotaApplication;
import com.garvonix.zhuling.stubserver.Model.Receiver;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.Shop;
import com.garvonix.zhuling.stubserver.Model.Seek;
import com.garvonix.zhuling.stubserver.Model.ShopApply;
import com.garvonix.zhuling.stubserver.Model.StoredFile;
import com.garvonix.zhuling.stubserver.Model.Unit;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Model.Version;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class State {
    public static final int PURCHASER = 1;
    public static final int SUPPLIER = 2;

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<Role> roles = new ArrayList<>();
    public final Map<Integer, BusinessAuth> businessAuths = new HashMap<>();
    public final Map<Integer, QuotaApplication> quotaApplications = new HashMap<>();
    public final Map<Integer, Quota> quotas = new HashMap<>();
    public final List<Banner> banners = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final Map<Integer, Unit> units = new LinkedHashMap<>();
    public final Map<Integer, Goods> goods = new LinkedHashMap<>();
    public final List<Version> versions = new ArrayList<>();
    public final Map<Integer, Inquiry> inquiries = new LinkedHashMap<>();
    public final Map<Integer, Message> messages = new LinkedHashMap<>();
    public final Map<String, StoredFile> files = new HashMap<>();
    /** Users who proved their phone by SMS code (v1/users/validate), for one phone change or closing the account. */
    public final Set<Integer> verified = new HashSet<>();
    /** Closed accounts (v1/users/{uid}/logOff): they can no longer sign in. */
    public final Set<Integer> closed = new HashSet<>();
    public final Map<Integer, Shop> shops = new HashMap<>();
    public final Map<Integer, Cart> carts = new LinkedHashMap<>();
    public final List<Clue> clues = new ArrayList<>();
    public final Map<Integer, Help> helps = new LinkedHashMap<>();
    public final List<Novice> novices = new ArrayList<>();
    public final List<Model.QuotaLog> quotaLogs = new ArrayList<>();
    public final Map<Integer, Model.Transfer> transfers = new LinkedHashMap<>();
    public final List<Model.InterestCharge> interestCharges = new ArrayList<>();
    public final Map<Integer, Model.Credit> credits = new HashMap<>();      // by purchaser id
    public final Map<Integer, Model.Income> incomes = new LinkedHashMap<>();
    /** Real-name applications by flowId, and each user's 个体户 application (AuthApi). */
    public final Map<String, Identification> identifications = new LinkedHashMap<>();
    public final Map<Integer, GthAuth> gthAuths = new HashMap<>();
    public final Map<Integer, ShopApply> shopApplies = new HashMap<>();
    public final Map<Integer, Seek> seeks = new LinkedHashMap<>();
    public final Map<Integer, Receiver> addresses = new LinkedHashMap<>();
    public final Map<Integer, CommonSupplier> commonSuppliers = new LinkedHashMap<>();
    public final Map<Integer, Offer> offers = new LinkedHashMap<>();
    public final Map<Integer, Order> orders = new LinkedHashMap<>();
    public final Map<Integer, Demand> demands = new LinkedHashMap<>();
    public final Map<Integer, DemandOrder> demandOrders = new LinkedHashMap<>();
    public final List<Counterparty> counterparties = new ArrayList<>();
    /** The platform's settings (BaseInfoVo): parallel comma-separated names and values, e.g. its bank account. */
    public final Map<String, String> baseInfo = new LinkedHashMap<>();

    /** Base URL the server answers on, e.g. http://127.0.0.1:8080/ (set by StubServer.start). */
    public String baseUrl = "";
    private final Map<String, Integer> sequences = new HashMap<>();
    private final Random random = new Random();

    /** The next id of a kind of record ("user", "goods", ...), from 1. */
    public int nextId(String kind) {
        int id = sequences.getOrDefault(kind, 0) + 1;
        sequences.put(kind, id);
        return id;
    }

    /** Absolute URL of a path served here (stored files). */
    public String url(String path) {
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    public Integer userIdOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Starts a session for the user: a new token, kept on the user as its latest. */
    public String signIn(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        user.token = token;
        return token;
    }

    /** Makes and keeps a 6-digit SMS code for the phone, replacing an earlier one. */
    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Checks and uses up the phone's SMS code. */
    public boolean takeSmsCode(String phone, String code) {
        String kept = smsCodes.get(phone);
        if (kept == null || !kept.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** The user's account in a role (kind 1 purchaser, 2 supplier), opened on first use. */
    public Role role(int userId, int kind) {
        for (Role r : roles) {
            if (r.userId == userId && r.kind == kind) return r;
        }
        User user = users.get(userId);
        Role r = new Role();
        r.id = nextId(kind == PURCHASER ? "purchaser" : "supplier");
        r.userId = userId;
        r.kind = kind;
        r.name = user == null ? null : user.nickname;
        roles.add(r);
        return r;
    }

    public Role roleById(int kind, int id) {
        for (Role r : roles) {
            if (r.kind == kind && r.id == id) return r;
        }
        return null;
    }

    /**
     * Creates a message for its receiver, shown in the message centre of that role (type 1 purchaser, 2 supplier).
     * targetType says what a tap opens (1/2 inquiry, 3 quotation, 4 contract, 5 order, 6 certification, 7 credit,
     * 8 payments, 9 bill, 12 demand, 13 demand order, 14 business auth, 15 quota); targetId the record.
     */
    public Message addMessage(int userId, int type, int targetType, int targetId, String title, String content) {
        Message m = new Message();
        m.id = nextId("message");
        m.userId = userId;
        m.type = type;
        m.targetType = targetType;
        m.targetId = targetId;
        m.title = title;
        m.content = content;
        m.unread = 0;
        m.created = System.currentTimeMillis();
        messages.put(m.id, m);
        return m;
    }
}
