// Stands in for the back end's message centre (v1/push/get, v1/push/read, v1/push/read/all). Messages are made by
// State.addMessage when something happens that the receiver is told about.
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.Message;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import java.util.ArrayList;
import java.util.List;

final class MessageApi {
    private MessageApi() {
    }

    static void register(Router r) {
        r.user("GET", "v1/push/get", MessageApi::list);
        r.user("POST", "v1/push/read", MessageApi::read);
        r.user("POST", "v1/push/read/all", MessageApi::readAll);
    }

    /** The user's messages in the role `type`, newest first. */
    private static List<Message> of(Req req) throws ApiError {
        int userId = req.user(req.integer("userId")).id;
        int type = req.integer("type");
        List<Message> list = new ArrayList<>();
        for (Message m : req.state.messages.values()) {
            if (m.userId == userId && m.type == type) list.add(m);
        }
        list.sort((a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : Integer.compare(b.id, a.id));
        return list;
    }

    private static Object list(Req req) throws ApiError {
        return of(req);
    }

    private static Object read(Req req) throws ApiError {
        Message m = req.state.messages.get(req.integer("id"));
        if (m == null) throw ApiError.notFound("消息不存在");
        m.unread = 1;
        return UserApi.ok();
    }

    private static Object readAll(Req req) throws ApiError {
        for (Message m : of(req)) m.unread = 1;
        return UserApi.ok();
    }
}
