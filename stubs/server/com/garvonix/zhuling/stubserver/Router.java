// Stands in for the back-end's request routing: HTTP method + path pattern ("v1/users/{userId}/profile") → handler.
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.User;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Router {
    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    /** An error answer: HTTP status with the body {"code": ..., "message": ...} the app reads (DataErrorVo). */
    public static final class ApiError extends Exception {
        public final int status;
        public final String code;

        public ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        public static ApiError bad(String code, String message) {
            return new ApiError(400, code, message);
        }

        public static ApiError notFound(String message) {
            return new ApiError(404, "NOT_FOUND", message);
        }

        public static ApiError unauthorized() {
            return new ApiError(401, "UNAUTHORIZED", "请重新登录");
        }
    }

    /** One request: query and form fields together in params, path variables in vars. */
    public static final class Req {
        public final State state;
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> vars = new HashMap<>();
        public final byte[] body;
        public final Integer userId;   // from the `token` header; null when none or unknown

        public Req(State state, String method, String path, Map<String, String> params, byte[] body, Integer userId) {
            this.state = state;
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.userId = userId;
        }

        /** The `limit` records from `offset` of the list (the app's paging). */
        public <T> List<T> page(List<T> list) throws ApiError {
            int limit = integer("limit");
            int offset = integer("offset");
            return new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size())));
        }

        public String str(String name) throws ApiError {
            String v = params.get(name);
            if (v == null) throw ApiError.bad("PARAM_MISSING", "缺少参数 " + name);
            return v;
        }

        public String opt(String name) {
            return params.get(name);
        }

        public int integer(String name) throws ApiError {
            return toInt(name, str(name));
        }

        public Integer optInt(String name) throws ApiError {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : toInt(name, v);
        }

        public int var(String name) throws ApiError {
            return toInt(name, vars.get(name));
        }

        /** The user named by a path variable or parameter. */
        public User user(int id) throws ApiError {
            User u = state.users.get(id);
            if (u == null) throw ApiError.notFound("用户不存在");
            return u;
        }

        private static int toInt(String name, String v) throws ApiError {
            try {
                return Integer.parseInt(v.trim());
            } catch (RuntimeException e) {
                throw ApiError.bad("PARAM_INVALID", "参数错误 " + name);
            }
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean signedIn;
        final Handler handler;

        Route(String method, String pattern, boolean signedIn, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/", -1);
            this.signedIn = signedIn;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** A route open to guests. */
    public void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, strip(pattern), false, handler));
    }

    /** A route for a signed-in user: without a valid token it answers 401. */
    public void user(String method, String pattern, Handler handler) {
        routes.add(new Route(method, strip(pattern), true, handler));
    }

    /** Handles the request, or returns NO_ROUTE when no route has its method and path. */
    public Object dispatch(Req req) throws ApiError {
        String[] parts = strip(req.path).split("/", -1);
        for (Route r : routes) {
            if (!r.method.equals(req.method) || r.parts.length != parts.length) continue;
            Map<String, String> vars = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                String p = r.parts[i];
                if (p.startsWith("{") && p.endsWith("}")) vars.put(p.substring(1, p.length() - 1), parts[i]);
                else match = p.equals(parts[i]);
            }
            if (!match) continue;
            if (r.signedIn && req.userId == null) throw ApiError.unauthorized();
            req.vars.putAll(vars);
            return r.handler.handle(req);
        }
        return NO_ROUTE;
    }

    public static final Object NO_ROUTE = new Object();

    /** An amount as a money column keeps it: rounded to cents. */
    static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String strip(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
