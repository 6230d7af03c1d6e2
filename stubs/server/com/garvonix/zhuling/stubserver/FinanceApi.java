// Stands in for the back end's finance endpoints: a buyer's cargo-pledge (货押采) quota application (POST
// v1/users/{uid}/quota) and the quota's use (v1/users/{uid}/quota/log); transfers into the interest account
// (v1/rate/...) and into and out of the margin account (v1/margin/...), with their statements; the monthly interest
// bill (v1/rate/get/bill); a purchaser's credit (v1/purchaser/get/purchaser) and a supplier's payments
// (v1/payment/get/list). The platform's side of these (approving a quota, crediting a transfer, charging interest,
// granting credit, paying a supplier) are the public static methods below; each tells the user with a message
// where the app has one to show.
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.Credit;
import com.garvonix.zhuling.stubserver.Model.Income;
import com.garvonix.zhuling.stubserver.Model.InterestCharge;
import com.garvonix.zhuling.stubserver.Model.Quota;
import com.garvonix.zhuling.stubserver.Model.QuotaApplication;
import com.garvonix.zhuling.stubserver.Model.QuotaLog;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.Transfer;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FinanceApi {
    public static final int INTEREST = 1;
    public static final int MARGIN = 2;

    private FinanceApi() {
    }

    static void register(Router r) {
        r.user("POST", "v1/users/{uid}/quota", FinanceApi::applyQuota);
        r.user("GET", "v1/users/{uid}/quota/log", FinanceApi::quotaLog);
        r.user("POST", "v1/rate/add/rate", req -> transferIn(req, INTEREST));
        r.user("POST", "v1/margin/add/rate", req -> transferIn(req, MARGIN));
        r.user("GET", "v1/rate/get/rate", req -> transfer(req, INTEREST));
        r.user("GET", "v1/margin/get/rate", req -> transfer(req, MARGIN));
        r.user("GET", "v1/rate/get/list", FinanceApi::interestAccount);
        r.user("GET", "v1/margin/get/list", FinanceApi::marginAccount);
        r.user("GET", "v1/margin/out/money", req -> money(marginOutMoney(req.state, purchaser(req).id)));
        r.user("POST", "v1/margin/out", FinanceApi::marginOut);
        r.user("GET", "v1/rate/get/bill", FinanceApi::bill);
        r.user("GET", "v1/purchaser/get/purchaser", FinanceApi::credit);
        r.user("GET", "v1/payment/get/list", FinanceApi::incomes);
    }

    // ---- the quota ----

    /** Applies for the quota: needs personal real name and a passed business auth; again only after a rejection. */
    private static Object applyQuota(Req req) throws ApiError {
        User user = req.user(req.var("uid"));
        if (user.identi.isIdenti == 0) throw ApiError.bad("IDENTI_REQUIRED", "请先完成实名认证");
        Model.BusinessAuth auth = req.state.businessAuths.get(user.id);
        if (auth == null || auth.state == null || auth.state != 1) throw ApiError.bad("BUSINESS_AUTH_REQUIRED", "请先完成企业认证");
        QuotaApplication application = req.state.quotaApplications.get(user.id);
        if (application != null && application.state != 4) throw ApiError.bad("QUOTA_APPLIED", "您已申请过货押采额度");
        application = new QuotaApplication();
        application.id = req.state.nextId("quotaApplication");
        application.userId = user.id;
        application.state = 0;
        application.auditState = 0;
        req.state.quotaApplications.put(user.id, application);
        user.quotaState = 1;
        return UserApi.ok();
    }

    /** The platform approves the quota: its core and distribution values; the purchaser now trades by 货押采. */
    public static Quota approveQuota(State s, int userId, double coreNum, double distributionNum) {
        QuotaApplication application = s.quotaApplications.get(userId);
        application.state = 3;
        application.auditState = 1;
        application.reason = null;
        Quota quota = distributeQuota(s, userId, distributionNum);
        quota.coreNum = coreNum;
        quota.usedCoreNum = 0.0;
        s.role(userId, State.PURCHASER).type = 0;
        s.addMessage(userId, State.PURCHASER, 15, application.id, "货押采额度", "您的货押采额度申请已通过");
        return quota;
    }

    /** The platform gives the user a distribution value, with or without an application of their own. */
    public static Quota distributeQuota(State s, int userId, double distributionNum) {
        Quota quota = s.quotas.get(userId);
        if (quota == null) {
            quota = new Quota();
            quota.id = s.nextId("quota");
            quota.userId = userId;
            quota.created = System.currentTimeMillis();
            quota.usedDistributionNum = 0.0;
            s.quotas.put(userId, quota);
        }
        quota.distributionNum = distributionNum;
        quota.updated = System.currentTimeMillis();
        return quota;
    }

    /** The platform turns the application down, with its reason. */
    public static void rejectQuota(State s, int userId, String reason) {
        QuotaApplication application = s.quotaApplications.get(userId);
        application.state = 4;
        application.auditState = 2;
        application.reason = reason;
        s.addMessage(userId, State.PURCHASER, 15, application.id, "货押采额度", "您的货押采额度申请未通过");
    }

    /** An order uses part of the quota: type 0 core value, 1 distribution value. */
    public static QuotaLog useQuota(State s, int userId, int type, int orderId, String orderNum, String name,
                                    String goodName, double change) {
        Quota quota = s.quotas.get(userId);
        QuotaLog log = new QuotaLog();
        log.userId = userId;
        log.type = type;
        log.orderId = orderId;
        log.orderNum = orderNum;
        log.name = name;
        log.goodName = goodName;
        log.change = change;
        log.created = System.currentTimeMillis();
        if (type == 0) {
            log.original = quota.coreNum - quota.usedCoreNum;
            quota.usedCoreNum += change;
        } else {
            log.original = quota.distributionNum - quota.usedDistributionNum;
            quota.usedDistributionNum += change;
        }
        s.quotaLogs.add(log);
        return log;
    }

    /** The user's uses of the quota of one type and order type, newest first. */
    private static Object quotaLog(Req req) throws ApiError {
        int uid = req.user(req.var("uid")).id;
        int type = req.integer("type");
        int orderType = req.integer("orderType");
        List<QuotaLog> list = new ArrayList<>();
        for (QuotaLog log : req.state.quotaLogs) {
            if (log.userId == uid && log.type == type && log.orderType == orderType) list.add(0, log);
        }
        return list;
    }

    // ---- the interest and margin accounts ----

    /** The signed-in user's purchaser account named by `purchaserId`. */
    private static Role purchaser(Req req) throws ApiError {
        Role role = req.state.roleById(State.PURCHASER, req.integer("purchaserId"));
        if (role == null || role.userId != req.userId) throw ApiError.notFound("采购商不存在");
        return role;
    }

    /** A transfer into the account, with its voucher; it waits for the platform to see the money arrive. */
    private static Object transferIn(Req req, int account) throws ApiError {
        Role role = purchaser(req);
        double price = Router.money(Double.parseDouble(req.str("price")));
        if (price <= 0) throw ApiError.bad("PRICE_INVALID", "转入金额须大于0");
        Transfer t = newTransfer(req.state, role.id, account, false, price);
        t.transferTime = Long.parseLong(req.str("transferTime"));
        t.remark = req.str("remark");
        String annex = req.str("annex");
        t.annex = annex.isEmpty() ? null : annex;
        t.status = 1;
        return UserApi.ok();
    }

    private static Transfer newTransfer(State s, int purchaserId, int account, boolean out, double price) {
        Transfer t = new Transfer();
        t.id = s.nextId("transfer");
        t.purchaserId = purchaserId;
        t.account = account;
        t.out = out;
        t.price = price;
        t.created = System.currentTimeMillis();
        t.transferTime = t.created;
        t.transferNum = String.format("%s%tY%<tm%<td%05d", out ? "ZC" : "ZR", t.created, t.id);
        s.transfers.put(t.id, t);
        return t;
    }

    /** The platform sees a transfer's money: in, it is credited to the account; out, it is paid out of it. */
    public static void settle(State s, int transferId) {
        Transfer t = s.transfers.get(transferId);
        Role role = s.roleById(State.PURCHASER, t.purchaserId);
        t.status = 2;
        if (t.out) {
            t.outTime = System.currentTimeMillis();
            role.warrant -= t.price;
        } else if (t.account == INTEREST) {
            role.interest += t.price;
        } else {
            role.warrant += t.price;
        }
    }

    /** A transfer into the account, as RateDetailVo. */
    private static Object transfer(Req req, int account) throws ApiError {
        Transfer t = req.state.transfers.get(req.integer("rateId"));
        Role role = t == null ? null : req.state.roleById(State.PURCHASER, t.purchaserId);
        if (t == null || t.out || t.account != account || role.userId != req.userId) throw ApiError.notFound("转账记录不存在");
        return t;
    }

    /** The margin the purchaser may take out: the balance less what is being taken out already. */
    private static double marginOutMoney(State s, int purchaserId) {
        double money = s.roleById(State.PURCHASER, purchaserId).warrant;
        for (Transfer t : s.transfers.values()) {
            if (t.purchaserId == purchaserId && t.out && t.status == 0) money -= t.price;
        }
        return money;
    }

    private static Object money(double price) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("price", price);
        return m;
    }

    private static Object marginOut(Req req) throws ApiError {
        Role role = purchaser(req);
        double price = Router.money(Double.parseDouble(req.str("price")));
        if (price <= 0 || price > marginOutMoney(req.state, role.id)) throw ApiError.bad("PRICE_INVALID", "转出金额超出可转出金额");
        newTransfer(req.state, role.id, MARGIN, true, price).status = 0;
        return UserApi.ok();
    }

    /** The platform charges interest on an order, out of the interest account. */
    public static InterestCharge chargeInterest(State s, int purchaserId, String orderNum, double ratePrice, long created) {
        InterestCharge c = new InterestCharge();
        c.id = s.nextId("interestCharge");
        c.purchaserId = purchaserId;
        c.orderNum = orderNum;
        c.ratePrice = ratePrice;
        c.created = created;
        s.interestCharges.add(c);
        s.roleById(State.PURCHASER, purchaserId).interest -= ratePrice;
        return c;
    }

    private static boolean within(long time, Long start, Long end) {
        return (start == null || time >= start) && (end == null || time <= end);
    }

    private static Long optLong(Req req, String name) {
        String v = req.opt(name);
        return v == null || v.isEmpty() ? null : Long.parseLong(v);
    }

    /** An InterestAccountDetails row; type 1 out of the account (interest, margin out), 2 into it. */
    private static Map<String, Object> row(int id, int type, String num, int status, long created, Long outTime,
                                           double money, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("type", type);
        m.put("num", num);
        m.put("status", status);
        m.put("created", created);
        m.put("outTime", outTime);
        m.put("money", money);
        m.put("name", name);
        return m;
    }

    /** Newest first; of two at the same time, the one recorded later. */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        Collections.reverse(rows);
        rows.sort((a, b) -> Long.compare((Long) b.get("created"), (Long) a.get("created")));
        return rows;
    }

    /** InterestAccount: the interest charged and the transfers in, between the times given. */
    private static Object interestAccount(Req req) throws ApiError {
        Role role = purchaser(req);
        Long start = optLong(req, "startTime");
        Long end = optLong(req, "endTime");
        double rate = 0;
        double transfer = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (InterestCharge c : req.state.interestCharges) {
            if (c.purchaserId != role.id || !within(c.created, start, end)) continue;
            rate += c.ratePrice;
            rows.add(row(c.id, 1, c.orderNum, 2, c.created, null, c.ratePrice, "订单 " + c.orderNum));
        }
        for (Transfer t : req.state.transfers.values()) {
            if (t.purchaserId != role.id || t.account != INTEREST || !within(t.created, start, end)) continue;
            transfer += t.price;
            rows.add(row(t.id, 2, t.transferNum, t.status, t.created, null, t.price, t.status == 1 ? "待入账" : "已入账"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rate", rate);
        m.put("transfer", transfer);
        m.put("apiRateVos", newestFirst(rows));
        return m;
    }

    /** The margin account's transfers in and out, between the times given. */
    private static Object marginAccount(Req req) throws ApiError {
        Role role = purchaser(req);
        Long start = optLong(req, "startTime");
        Long end = optLong(req, "endTime");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Transfer t : req.state.transfers.values()) {
            if (t.purchaserId != role.id || t.account != MARGIN || !within(t.created, start, end)) continue;
            String name = t.out ? (t.status == 2 ? "转出成功" : t.status == 1 ? "转出失败" : "转出申请中")
                    : t.status == 1 ? "待入账" : "已入账";
            rows.add(row(t.id, t.out ? 1 : 2, t.transferNum, t.status, t.created, t.outTime, t.price, name));
        }
        return newestFirst(rows);
    }

    /** The platform issues a month's interest bill (month 1 to 12) and tells the purchaser. */
    public static void issueBill(State s, int purchaserId, int year, int month) {
        Role role = s.roleById(State.PURCHASER, purchaserId);
        s.addMessage(role.userId, State.PURCHASER, 9, 0, "账单提醒", year + "年" + month + "月的利息账单已出");
    }

    /** BillRateVo: the interest charged in the month; no orders (null) when none was. */
    private static Object bill(Req req) throws ApiError {
        Role role = purchaser(req);
        int year = req.integer("year");
        int month = req.integer("month");
        Calendar c = Calendar.getInstance();
        double money = 0;
        List<InterestCharge> orders = new ArrayList<>();
        for (InterestCharge charge : req.state.interestCharges) {
            c.setTimeInMillis(charge.created);
            if (charge.purchaserId != role.id || c.get(Calendar.YEAR) != year || c.get(Calendar.MONTH) + 1 != month) continue;
            money += charge.ratePrice;
            orders.add(charge);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("money", money);
        m.put("rateOrderVos", orders.isEmpty() ? null : orders);
        return m;
    }

    // ---- credit and payments ----

    /** The platform grants the purchaser credit for a time and tells them. */
    public static Credit grantCredit(State s, int purchaserId, double money, long start, long end) {
        Credit credit = new Credit();
        credit.quotaMoney = money;
        credit.quotaNoUse = money;
        credit.quotaStartTime = start;
        credit.quotaEndTime = end;
        credit.quotaStatus = 1;
        s.credits.put(purchaserId, credit);
        Role role = s.roleById(State.PURCHASER, purchaserId);
        role.quota = money;
        s.addMessage(role.userId, State.PURCHASER, 7, purchaserId, "额度提醒", "您的可用额度已开通");
        return credit;
    }

    /** The purchaser's credit when it is in use (quotaStatus 1), else null. */
    public static Credit creditInUse(State s, int purchaserId) {
        Credit credit = s.credits.get(purchaserId);
        return credit != null && credit.quotaStatus == 1 ? credit : null;
    }

    private static Object credit(Req req) throws ApiError {
        Credit credit = req.state.credits.get(purchaser(req).id);
        if (credit == null) throw ApiError.notFound("暂未开通额度");
        return credit;
    }

    /** An order's payment falls due to its supplier (a supplier account id); the supplier is told. */
    public static Income income(State s, int supplierId, int orderId, String orderNum, double money) {
        Income income = new Income();
        income.id = s.nextId("income");
        income.supplierId = supplierId;
        income.orderId = orderId;
        income.orderNum = orderNum;
        income.money = money;
        s.incomes.put(income.id, income);
        Role role = s.roleById(State.SUPPLIER, supplierId);
        role.waitIncome += money;
        s.addMessage(role.userId, State.SUPPLIER, 8, orderId, "回款提醒", "订单" + orderNum + "有一笔待收款");
        return income;
    }

    /** The supplier receives the payment. */
    public static void receive(State s, int incomeId) {
        Income income = s.incomes.get(incomeId);
        Role role = s.roleById(State.SUPPLIER, income.supplierId);
        income.status = 1;
        income.payTime = System.currentTimeMillis();
        role.waitIncome -= income.money;
        role.income += income.money;
    }

    /** The supplier's payments of one status (0 to collect, 1 received), newest first. */
    private static Object incomes(Req req) throws ApiError {
        Role role = req.state.roleById(State.SUPPLIER, req.integer("supplierId"));
        if (role == null || role.userId != req.userId) throw ApiError.notFound("供应商不存在");
        int status = req.integer("status");
        List<Income> list = new ArrayList<>();
        for (Income income : req.state.incomes.values()) {
            if (income.supplierId == role.id && income.status == status) list.add(0, income);
        }
        return list;
    }
}
