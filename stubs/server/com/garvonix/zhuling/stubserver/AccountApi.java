// Stands in for the back end's account endpoints (HttpApi: v1/users/...): proving the phone by SMS code, a forgotten
// or changed password, a new bound phone, the profile form, and closing the account.
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.Inquiry;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;

final class AccountApi {
    private AccountApi() {
    }

    static void register(Router r) {
        r.open("POST", "v1/users/validate", AccountApi::validate);
        r.open("POST", "v1/users/findPwd", AccountApi::findPassword);
        r.user("POST", "v1/users/{userId}/password", AccountApi::changePassword);
        r.user("POST", "v1/users/phone", AccountApi::phone);
        r.user("POST", "v1/users/{userId}/profile", AccountApi::profile);
        r.user("GET", "v1/users/{uid}/validLogOff", req -> {
            checkLogOff(req, self(req, req.var("uid")));
            return UserApi.ok();
        });
        r.user("POST", "v1/users/{uid}/logOff", AccountApi::logOff);
    }

    /** The signed-in user, when the request names that user. */
    private static User self(Req req, int userId) throws ApiError {
        User user = req.user(userId);
        if (req.userId != userId) throw new ApiError(403, "FORBIDDEN", "无权操作该账号");
        return user;
    }

    private static void code(Req req, String phone) throws ApiError {
        if (!req.state.takeSmsCode(phone, req.str("code"))) throw ApiError.bad("SMS_CODE_ERROR", "验证码错误");
    }

    /** The owner of the phone proves it with the code sent to it; that allows one phone change or closing. */
    private static Object validate(Req req) throws ApiError {
        String phone = req.str("phone");
        User user = req.state.userByPhone(phone);
        if (user == null) throw ApiError.bad("USER_NOT_FOUND", "该手机号未注册");
        code(req, phone);
        req.state.verified.add(user.id);
        return UserApi.ok();
    }

    private static Object findPassword(Req req) throws ApiError {
        String phone = req.str("phone");
        User user = req.state.userByPhone(phone);
        if (user == null) throw ApiError.bad("USER_NOT_FOUND", "该手机号未注册");
        code(req, phone);
        user.password = req.str("password");
        return UserApi.ok();
    }

    private static Object changePassword(Req req) throws ApiError {
        User user = self(req, req.var("userId"));
        if (user.password == null || !user.password.equals(req.str("oldPassword"))) {
            throw ApiError.bad("PASSWORD_ERROR", "旧密码错误");
        }
        user.password = req.str("password");
        return UserApi.ok();
    }

    /** Binds a new phone, proven by the code sent to it, after the old one was proven (validate). */
    private static Object phone(Req req) throws ApiError {
        User user = self(req, req.integer("userId"));
        String phone = req.str("phone");
        if (!req.state.verified.contains(user.id)) throw ApiError.bad("NOT_VALIDATED", "请先验证原手机号");
        if (req.state.userByPhone(phone) != null) throw ApiError.bad("PHONE_EXISTS", "该手机号已注册");
        code(req, phone);
        req.state.verified.remove(user.id);
        user.phone = phone;
        return UserApi.ok();
    }

    /** The profile form: a field sent empty or not at all keeps its value. */
    private static Object profile(Req req) throws ApiError {
        User user = self(req, req.var("userId"));
        if (given(req, "avatar")) user.avatar = req.opt("avatar");
        if (given(req, "nickname")) user.nickname = req.opt("nickname");
        if (given(req, "gender")) user.gender = req.integer("gender");
        if (given(req, "name")) user.name = req.opt("name");
        if (given(req, "province")) user.province = req.opt("province");
        if (given(req, "city")) user.city = req.opt("city");
        if (given(req, "job")) user.job = req.opt("job");
        if (given(req, "type")) user.type = req.integer("type");
        return UserApi.ok();
    }

    private static boolean given(Req req, String name) {
        String v = req.opt(name);
        return v != null && !v.isEmpty();
    }

    /** An account with an inquiry still under way cannot be closed. */
    private static void checkLogOff(Req req, User user) throws ApiError {
        for (Role role : req.state.roles) {
            if (role.userId != user.id || role.kind != State.PURCHASER) continue;
            for (Inquiry i : req.state.inquiries.values()) {
                if (i.purchaserId == role.id && i.status >= 1 && i.status <= 3) {
                    throw ApiError.bad("LOGOFF_DENIED", "您有进行中的询价单，暂不能注销");
                }
            }
        }
    }

    /** Closes the account, after its phone was proven: its sessions end and it can no longer sign in. */
    private static Object logOff(Req req) throws ApiError {
        User user = self(req, req.var("uid"));
        checkLogOff(req, user);
        if (!req.state.verified.remove(user.id)) throw ApiError.bad("NOT_VALIDATED", "请先验证手机号");
        req.state.closed.add(user.id);
        req.state.tokens.values().removeIf(id -> id == user.id);
        return UserApi.ok();
    }
}
