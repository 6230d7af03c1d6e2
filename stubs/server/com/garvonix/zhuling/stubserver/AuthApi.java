// Stands in for the back end's certification endpoints (HttpApi: v1/identi/person, v1/identi/org,
// v1/identiV2/person/sms, v1/identiV2/person/auth, v1/users/gth/auth, POST v1/users/{uid}/businessAuth) and for
// the outside e-signing service behind the personal and enterprise real-name flows: a plain page per application
// (esign/{flowId}) whose buttons sign or refuse it and then hand the user back to the app through its return link
// (zhuling://realname?type=0 personal, 1 enterprise). A passed application writes the user's certification
// (User.identi, type, gthAuth), which the profile and business-auth answers then carry. The platform's review of
// 个体户 and business applications has no endpoint: reviewGth / reviewBusiness do it and message the user.
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.BusinessAuth;
import com.garvonix.zhuling.stubserver.Model.GthAuth;
import com.garvonix.zhuling.stubserver.Model.Identi;
import com.garvonix.zhuling.stubserver.Model.Identification;
import com.garvonix.zhuling.stubserver.Model.StoredFile;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class AuthApi {
    /** Where the signing service sends the user back; RealNameAuthActivity takes it (manifest intent filter). */
    public static final String RETURN = "zhuling://realname?type=";
    static final int PERSON = 0;
    static final int ORG = 1;

    private AuthApi() {
    }

    static void register(Router r) {
        r.user("POST", "v1/identi/person", AuthApi::identiPerson);
        r.user("POST", "v1/identi/org", AuthApi::identiOrg);
        r.user("POST", "v1/identiV2/person/sms", AuthApi::identiSms);
        r.user("POST", "v1/identiV2/person/auth", AuthApi::personAuth);
        r.user("GET", "v1/users/gth/auth", AuthApi::gthAuth);
        r.user("POST", "v1/users/gth/auth", AuthApi::applyGth);
        r.user("POST", "v1/users/{uid}/businessAuth", AuthApi::applyBusiness);
        r.open("GET", "esign/{flowId}", AuthApi::signingPage);
        r.open("POST", "esign/{flowId}", AuthApi::sign);
    }

    /** IdentiUrlVo: the signing page of a new personal application. */
    private static Object identiPerson(Req req) throws ApiError {
        Identification f = apply(req, PERSON);
        return url(req, f);
    }

    /** IdentiUrlVo: the signing page of a new enterprise application (name and idNo are the legal person's). */
    private static Object identiOrg(Req req) throws ApiError {
        Identification f = apply(req, ORG);
        f.orgName = req.str("orgName");
        f.orgNo = req.str("orgNo");
        return url(req, f);
    }

    /** IdentiSmsBean: a personal application settled by the SMS code sent to the phone (read it with lastSmsCode). */
    private static Object identiSms(Req req) throws ApiError {
        Identification f = apply(req, PERSON);
        f.phone = req.str("phone");
        req.state.newSmsCode(f.phone);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flowId", f.flowId);
        return m;
    }

    private static Object personAuth(Req req) throws ApiError {
        Identification f = req.state.identifications.get(req.str("flowId"));
        if (f == null || f.phone == null) throw ApiError.bad("FLOW_NOT_FOUND", "认证流程不存在");
        if (!req.state.takeSmsCode(f.phone, req.str("code"))) throw ApiError.bad("SMS_CODE_ERROR", "验证码错误");
        pass(req.state, f);
        return UserApi.ok();
    }

    private static Identification apply(Req req, int kind) throws ApiError {
        User user = req.user(req.integer("userId"));
        String idNo = req.str("idNo").trim();
        if (!idNo.matches("\\d{17}[\\dXx]")) throw ApiError.bad("ID_NO_INVALID", "身份证号格式错误");
        Identification f = new Identification();
        f.flowId = UUID.randomUUID().toString().replace("-", "");
        f.userId = user.id;
        f.kind = kind;
        f.name = req.str("name");
        f.idNo = idNo;
        f.created = System.currentTimeMillis();
        req.state.identifications.put(f.flowId, f);
        return f;
    }

    private static Object url(Req req, Identification f) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", req.state.url("esign/" + f.flowId));
        return m;
    }

    /** The application passes: the user's certification takes its names and numbers. */
    private static void pass(State s, Identification f) {
        f.state = 1;
        f.settled = System.currentTimeMillis();
        User user = s.users.get(f.userId);
        Identi i = user.identi;
        if (f.kind == PERSON) {
            if (i.isIdenti == 0) i.isIdenti = 1;
            i.name = f.name;
            i.idNo = f.idNo;
            i.ptime = f.settled;
        } else {
            i.isIdenti = 2;
            i.qyName = f.orgName;
            i.qyNo = f.orgNo;
            i.qyFr = f.name;
            i.frNo = f.idNo;
            i.qyTime = f.settled;
            user.type = 3;
        }
    }

    // ---- the signing service's page ----

    private static Identification flow(Req req) throws ApiError {
        Identification f = req.state.identifications.get(req.vars.get("flowId"));
        if (f == null) throw ApiError.notFound("认证流程不存在");
        return f;
    }

    private static Object signingPage(Req req) throws ApiError {
        Identification f = flow(req);
        StringBuilder b = new StringBuilder("<h3>").append(f.kind == PERSON ? "个人实名认证" : "企业实名认证").append("</h3>");
        if (f.kind == ORG) {
            b.append("<p>企业名称：").append(esc(f.orgName)).append("</p><p>信用代码：").append(esc(f.orgNo)).append("</p>");
        }
        b.append("<p>姓名：").append(esc(f.name)).append("</p><p>身份证号：").append(esc(f.idNo)).append("</p>");
        if (f.state == 0) {
            b.append("<form method=\"post\"><input type=\"hidden\" name=\"sign\" value=\"1\"><button>确认签署</button></form>")
                    .append("<form method=\"post\"><input type=\"hidden\" name=\"sign\" value=\"0\"><button>拒绝</button></form>");
        } else {
            b.append("<p>").append(f.state == 1 ? "已签署" : "已拒绝").append("</p>");
        }
        return page(b.toString(), null);
    }

    /** Signs (sign=1) or refuses the application, then sends the user back to the app. */
    private static Object sign(Req req) throws ApiError {
        Identification f = flow(req);
        if (f.state != 0) throw ApiError.bad("FLOW_SETTLED", "该认证已处理");
        if ("1".equals(req.str("sign"))) {
            pass(req.state, f);
        } else {
            f.state = 2;
            f.settled = System.currentTimeMillis();
        }
        String back = RETURN + f.kind;
        return page("<p>" + (f.state == 1 ? "签署完成" : "已拒绝签署") + "</p><a href=\"" + back + "\">返回竹林</a>", back);
    }

    private static StoredFile page(String body, String redirect) {
        String head = "<meta charset=\"utf-8\"><title>电子签名认证</title>"
                + (redirect == null ? "" : "<meta http-equiv=\"refresh\" content=\"0;url=" + redirect + "\">");
        String html = "<!DOCTYPE html><html><head>" + head + "</head><body>" + body + "</body></html>";
        return new StoredFile("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- 个体户 and business (qualification) applications ----

    /** AuthVo: the user's 个体户 application, status 0 when there is none. */
    private static Object gthAuth(Req req) throws ApiError {
        int uid = req.user(req.integer("userId")).id;
        GthAuth g = req.state.gthAuths.get(uid);
        if (g != null) return g;
        g = new GthAuth();
        g.status = 0;
        g.userId = uid;
        return g;
    }

    private static Object applyGth(Req req) throws ApiError {
        User user = req.user(req.integer("userId"));
        GthAuth g = new GthAuth();
        g.userId = user.id;
        g.status = 1;
        g.companyName = req.str("companyName");
        g.license = req.str("license");
        g.created = System.currentTimeMillis();
        req.state.gthAuths.put(user.id, g);
        user.gthAuth = g.status;
        return UserApi.ok();
    }

    private static Object applyBusiness(Req req) throws ApiError {
        User user = req.user(req.var("uid"));
        BusinessAuth a = new BusinessAuth();
        a.id = req.state.nextId("businessAuth");
        a.userId = user.id;
        a.state = 0;
        a.phone = req.str("phone");
        a.license = req.str("license");
        a.identityPortrait = req.str("identityPortrait");
        a.identityInsignia = req.str("identityInsignia");
        a.created = System.currentTimeMillis();
        req.state.businessAuths.put(user.id, a);
        return UserApi.ok();
    }

    /** The names a business-auth answer carries follow the user's certification: enterprise, else 个体户. */
    static void names(State s, User user, BusinessAuth a) {
        GthAuth g = s.gthAuths.get(user.id);
        if (user.identi.isIdenti == 2) {
            a.businessName = user.identi.qyName;
            a.corporateName = user.identi.qyFr;
        } else if (g != null && g.status == 2) {
            a.businessName = g.companyName;
            a.corporateName = user.identi.name;
        }
    }

    /** The platform's review of a 个体户 application (status 2 passed, 3 rejected), told in a message. */
    public static void reviewGth(State s, int userId, boolean passed) {
        GthAuth g = s.gthAuths.get(userId);
        User user = s.users.get(userId);
        g.status = passed ? 2 : 3;
        user.gthAuth = g.status;
        if (passed) {
            g.applyTime = System.currentTimeMillis();
            if (user.type != 3) user.type = 2;
        }
        s.addMessage(userId, State.PURCHASER, 6, 0, "个体户认证", passed ? "您的个体户认证已通过" : "您的个体户认证未通过，请重新提交");
    }

    /**
     * The platform's review of a business application (state 1 passed, with the business name read off the licence;
     * 2 rejected with the reason), told in a message.
     */
    public static void reviewBusiness(State s, int userId, boolean passed, String businessName, String reason) {
        BusinessAuth a = s.businessAuths.get(userId);
        a.state = passed ? 1 : 2;
        a.businessName = passed ? businessName : null;
        a.reason = passed ? null : reason;
        s.addMessage(userId, State.PURCHASER, 14, a.id, "企业认证", passed ? "您的企业认证已通过" : "您的企业认证未通过：" + reason);
    }
}
