// Stands in for the back end's inquiry endpoints (HttpApi: v1/inquiry/...): a purchaser's inquiries by status, in pages.
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.Inquiry;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import java.util.ArrayList;
import java.util.List;

final class InquiryApi {
    private InquiryApi() {
    }

    static void register(Router r) {
        r.user("GET", "v1/inquiry/get/list", InquiryApi::list);
    }

    /** The purchaser's inquiries of one status (0: all), newest first, `limit` of them from `offset`. */
    private static Object list(Req req) throws ApiError {
        int purchaserId = req.integer("purchaserId");
        int status = req.integer("status");
        int limit = req.integer("limit");
        int offset = req.integer("offset");
        List<Inquiry> list = new ArrayList<>();
        for (Inquiry i : req.state.inquiries.values()) {
            if (i.purchaserId == purchaserId && (status == 0 || i.status == status)) list.add(i);
        }
        list.sort((a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : Integer.compare(b.id, a.id));
        return list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
    }
}
