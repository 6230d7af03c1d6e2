// Stands in for the back end's shared endpoints: banners (v1/banner), categories (v1/goods/getCates), the app
// version (v1/base/version), the platform's settings (v1/base/), upload credentials for the OSS stand-in
// (v1/oss/uploadToken) and push-device binding (v1/push/bind).
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.Banner;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Model.Version;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class BaseApi {
    private BaseApi() {
    }

    static void register(Router r) {
        r.open("GET", "v1/banner/getBanners", BaseApi::banners);
        r.open("GET", "v1/goods/getCates", req -> req.state.categories);
        r.open("GET", "v1/base/version", BaseApi::version);
        r.open("GET", "v1/base/", req -> req.state.baseInfo);
        r.user("GET", "v1/oss/uploadToken", BaseApi::uploadToken);
        r.user("POST", "v1/push/bind", BaseApi::bind);
    }

    /** position 1 purchaser home, 2 supplier home, 3 launcher ad. */
    private static Object banners(Req req) throws ApiError {
        int position = req.integer("position");
        List<Banner> list = new ArrayList<>();
        for (Banner b : req.state.banners) {
            if (b.position == position) list.add(b);
        }
        return list;
    }

    /** The newest version of the platform `type` (0 Android). */
    private static Object version(Req req) throws ApiError {
        int type = req.integer("type");
        Version newest = null;
        for (Version v : req.state.versions) {
            if (v.type == type && (newest == null || v.build > newest.build)) newest = v;
        }
        if (newest == null) throw ApiError.notFound("没有版本信息");
        return newest;
    }

    /** AliOssBean: a fresh key set for one upload, to the bucket served here (PUT <base>/<bucket>/<key>). */
    private static Object uploadToken(Req req) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accessid", UUID.randomUUID().toString());
        m.put("accesskey", UUID.randomUUID().toString());
        m.put("token", UUID.randomUUID().toString());
        m.put("bucketName", "zhuling");
        m.put("endpoint", req.state.baseUrl.substring(0, req.state.baseUrl.length() - 1));
        return m;
    }

    private static Object bind(Req req) throws ApiError {
        User user = req.user(req.integer("userId"));
        user.deviceId = req.str("deviceId");
        user.platform = req.integer("platform");
        return UserApi.ok();
    }
}
