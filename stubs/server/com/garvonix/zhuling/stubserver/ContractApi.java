// Stands in for the back end's contract endpoints (HttpApi: v1/contract/order, v1/contract/{id},
// v1/contract/getContracts, v1/contract/{id}/cancel) and the e-signing service behind them. A goods order's
// documents are drawn up when first asked for: the buyer's 委托购买协议 (type 0), the supplier's 采购合同 (1), the
// 三方协议 (4, one file per side) and, for a guaranteed deal (dealType 0), each side's 供应链服务协议 (2 / 3). Their
// files are served from state.files; OrderApi's signing marks them, and once signed each gets its signed file
// (annex). Undoing a signature is possible while the other side has not signed yet.
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.Contract;
import com.garvonix.zhuling.stubserver.Model.Order;
import com.garvonix.zhuling.stubserver.Model.StoredFile;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class ContractApi {
    private static final String[] NAMES = {"委托购买协议", "采购合同", "供应链服务协议", "供应链服务协议", "三方协议"};

    private ContractApi() {
    }

    static void register(Router r) {
        r.user("GET", "v1/contract/order", ContractApi::ofOrder);
        r.user("GET", "v1/contract/getContracts", ContractApi::mine);
        r.user("GET", "v1/contract/{id}", req -> contract(req));
        r.user("POST", "v1/contract/{id}/cancel", ContractApi::cancel);
    }

    /** The order's documents, drawn up on first use. */
    static List<Contract> of(State s, Order o) {
        List<Contract> list = new ArrayList<>();
        for (Contract c : s.contracts.values()) {
            if (c.orderId == o.id) list.add(c);
        }
        if (!list.isEmpty()) return list;
        for (int type : o.dealType == 0 ? new int[]{2, 3, 0, 1, 4} : new int[]{0, 1, 4}) {
            Contract c = new Contract();
            c.id = s.nextId("contract");
            c.type = type;
            c.name = NAMES[type];
            c.contractNum = "HT" + o.orderNum.substring(2) + type;
            c.orderNum = o.orderNum;
            c.orderId = o.id;
            c.orderTime = o.created;
            c.created = System.currentTimeMillis();
            c.modelUrl = type == 4 ? file(s, c, "supplier", "供应商") + "," + file(s, c, "purchaser", "采购商")
                    : file(s, c, "model", "");
            s.contracts.put(c.id, c);
            list.add(c);
        }
        signed(s, o);
        return list;
    }

    /** Writes one document file (a small PDF naming the document and its order) and gives its URL. */
    private static String file(State s, Contract c, String name, String side) {
        String key = "contract/" + c.orderNum + "/" + c.type + "-" + name + ".pdf";
        String text = "%PDF-1.4\n% " + c.name + side + " " + c.contractNum + (name.equals("signed") ? " 已签署" : "")
                + "\n1 0 obj<</Type/Catalog>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        s.files.put(key, new StoredFile("application/pdf", text.getBytes(StandardCharsets.UTF_8)));
        return s.url(key);
    }

    /** Which side signs the document: 1 the buyer, 2 the supplier, 3 both (the 三方协议). */
    private static int signer(Contract c) {
        return c.type == 4 ? 3 : c.type % 2 == 0 ? 1 : 2;
    }

    /** Brings the documents' states in line with the order's signatures (signStatus bits 1 buyer, 2 supplier). */
    static void signed(State s, Order o) {
        for (Contract c : of(s, o)) {
            int side = signer(c);
            boolean mine = (o.signStatus & side) == side;
            boolean done = c.type == 2 || c.type == 3 ? mine : o.signStatus == 3;
            c.status = done ? 3 : mine && side != 3 ? 2 : 1;
            if (done && c.annex == null) c.annex = file(s, c, "signed", "");
            if (!done) c.annex = null;
            c.sonStatus = c.annex == null ? null : 1;
        }
    }

    /** The side that asks (purchaserId or supplierId) and its documents of the order, in the order it shows them. */
    private static Object ofOrder(Req req) throws ApiError {
        Order o = OrderApi.order(req, 0);
        Integer supplierId = req.optInt("supplierId");
        int side = supplierId != null && supplierId != 0 ? 2 : 1;
        List<Contract> list = new ArrayList<>();
        for (Contract c : of(req.state, o)) {
            if ((signer(c) & side) != 0) list.add(c);
        }
        return list;
    }

    /** The buyer's or supplier's own contracts (types 0 / 1) of its live orders, of one status (0: all). */
    private static Object mine(Req req) throws ApiError {
        int purchaserId = req.integer("purchaserId");
        int supplierId = req.integer("supplierId");
        int status = req.integer("status");
        List<Contract> list = new ArrayList<>();
        for (Order o : new ArrayList<>(req.state.orders.values())) {
            boolean buyer = purchaserId != 0 && o.purchaserId == purchaserId
                    && OrderApi.userOf(req.state, o, State.PURCHASER) == req.userId;
            boolean seller = supplierId != 0 && o.orderSupplierId == supplierId
                    && OrderApi.userOf(req.state, o, State.SUPPLIER) == req.userId;
            if (o.status == -99 || !buyer && !seller) continue;
            for (Contract c : of(req.state, o)) {
                if (c.type == (buyer ? 0 : 1) && (status == 0 || c.status == status)) list.add(0, c);
            }
        }
        return list;
    }

    private static Contract contract(Req req) throws ApiError {
        Contract c = req.state.contracts.get(req.var("id"));
        Order o = c == null ? null : req.state.orders.get(c.orderId);
        if (o == null || OrderApi.userOf(req.state, o, signer(c) == 2 ? State.SUPPLIER : State.PURCHASER) != req.userId) {
            throw ApiError.notFound("合同不存在");
        }
        return c;
    }

    /** 撤销签约: the owner takes its signature back while the other side has not signed. */
    private static Object cancel(Req req) throws ApiError {
        Contract c = contract(req);
        if (c.status != 2) throw ApiError.bad("CONTRACT_STATE", "该合同无法撤销");
        Order o = req.state.orders.get(c.orderId);
        o.signStatus &= ~signer(c);
        signed(req.state, o);
        return UserApi.ok();
    }
}
