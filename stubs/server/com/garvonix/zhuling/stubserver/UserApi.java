// Stands in for the back end's user endpoints (HttpApi: v1/users/...): SMS codes, sign-in, profile, consent,
// role accounts, business-auth and quota state.
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.BusinessAuth;
import com.garvonix.zhuling.stubserver.Model.Quota;
import com.garvonix.zhuling.stubserver.Model.QuotaApplication;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import java.util.LinkedHashMap;

final class UserApi {
    private UserApi() {
    }

    static void register(Router r) {
        r.open("POST", "v1/users/sms", UserApi::fetchSms);
        r.open("POST", "v1/users/login", UserApi::login);
        r.open("POST", "v1/users/smsLogin", UserApi::smsLogin);
        r.user("GET", "v1/users/{userId}/profile", req -> req.user(req.var("userId")));
        r.user("POST", "v1/users/{userId}/agree", req -> {
            req.user(req.var("userId")).agree = 1;
            return ok();
        });
        r.user("POST", "v1/users/{userId}/agreeUpdate", req -> {
            req.user(req.var("userId")).agreeUpdate = 1;
            return ok();
        });
        r.user("GET", "v1/users/status", UserApi::role);
        r.user("GET", "v1/users/{uid}/businessAuth", UserApi::businessAuth);
        r.user("GET", "v1/users/{uid}/quota/application", UserApi::quotaApplication);
        r.user("GET", "v1/users/{uid}/quota", UserApi::quota);
    }

    static Object ok() {
        return new LinkedHashMap<String, Object>();
    }

    /** smsType 0 sign-in (any phone), 1 and 3 the account's own phone, 2 a new phone for the account. */
    private static Object fetchSms(Req req) throws ApiError {
        String phone = req.str("phone");
        int smsType = req.integer("smsType");
        User user = req.state.userByPhone(phone);
        if ((smsType == 1 || smsType == 3) && user == null) throw ApiError.bad("USER_NOT_FOUND", "该手机号未注册");
        if (smsType == 2 && user != null) throw ApiError.bad("PHONE_EXISTS", "该手机号已注册");
        req.state.newSmsCode(phone);
        return ok();
    }

    private static Object login(Req req) throws ApiError {
        User user = req.state.userByPhone(req.str("phone"));
        if (user == null) throw ApiError.bad("USER_NOT_FOUND", "该手机号未注册");
        if (user.password == null || !user.password.equals(req.str("password"))) {
            throw ApiError.bad("PASSWORD_ERROR", "账号或密码错误");
        }
        return signIn(req, user);
    }

    /** Signs in with the SMS code; a phone not seen before becomes a new account. */
    private static Object smsLogin(Req req) throws ApiError {
        String phone = req.str("phone");
        if (!req.state.takeSmsCode(phone, req.str("code"))) throw ApiError.bad("SMS_CODE_ERROR", "验证码错误");
        User user = req.state.userByPhone(phone);
        if (user == null) {
            user = new User();
            user.id = req.state.nextId("user");
            user.userKey = "ZL" + (10000 + user.id);
            user.phone = phone;
            user.nickname = "";
            req.state.users.put(user.id, user);
        }
        return signIn(req, user);
    }

    private static Object signIn(Req req, User user) throws ApiError {
        if (user.isBan == 1) throw new ApiError(403, "USER_FREEZE", "账号已被冻结");
        if (req.state.closed.contains(user.id)) throw new ApiError(403, "USER_CLOSED", "该账号已注销");
        req.state.signIn(user);
        return user;
    }

    /** The user's account in the role `type` (1 purchaser, 2 supplier), opened on first use. */
    private static Object role(Req req) throws ApiError {
        int userId = req.integer("userId");
        int type = req.integer("type");
        req.user(userId);
        if (type != State.PURCHASER && type != State.SUPPLIER) throw ApiError.bad("PARAM_INVALID", "角色类型错误");
        return req.state.role(userId, type);
    }

    private static Object businessAuth(Req req) throws ApiError {
        int uid = req.user(req.var("uid")).id;
        BusinessAuth auth = req.state.businessAuths.get(uid);
        if (auth != null) return auth;
        auth = new BusinessAuth();
        auth.state = -1;
        auth.userId = uid;
        return auth;
    }

    private static Object quotaApplication(Req req) throws ApiError {
        int uid = req.user(req.var("uid")).id;
        QuotaApplication application = req.state.quotaApplications.get(uid);
        if (application != null) return application;
        application = new QuotaApplication();
        application.userId = uid;
        return application;
    }

    private static Object quota(Req req) throws ApiError {
        int uid = req.user(req.var("uid")).id;
        Quota quota = req.state.quotas.get(uid);
        if (quota != null) return quota;
        quota = new Quota();
        quota.userId = uid;
        return quota;
    }
}
