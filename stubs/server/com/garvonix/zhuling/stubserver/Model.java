// Stands in for the app's back-end data: the records the server replacement keeps in memory.
// Fields the app reads carry the names of its pojo classes (com.garvonix.zhuling.pojo), so Gson writes
// them in the shapes Moshi reads; transient fields stay on the server.
package com.garvonix.zhuling.stubserver;

import java.util.ArrayList;
import java.util.List;

public final class Model {
    private Model() {
    }

    /** UserVo. */
    public static final class User {
        public int id;
        public String nickname = "";
        public String userKey;
        public String name;
        public String phone;
        public String avatar = "";
        public String job;
        public int role;          // 0/1: store information not yet filled in
        public int isBan;         // 1: frozen, login answers USER_FREEZE
        public int gender;        // 1 男, 2 女
        public String token;
        public String province;
        public String city;
        public int agree;
        public int agreeUpdate;
        public Identi identi = new Identi();
        public int type = 1;      // 1 个人, 2 个体户, 3 企业
        public Integer quotaState = 0;
        public int gthAuth;
        public transient String password;
        public transient String deviceId;
        public transient int platform;
    }

    /** IdentiVo: isIdenti 0 none, 1 personal real name, 2 enterprise. */
    public static final class Identi {
        public int isIdenti;
        public String name;
        public String idNo;
        public String qyName;
        public String qyNo;
        public String qyFr;
        public String frNo;
        public Long qyTime;
        public Long ptime;
    }

    /** A user's account in one role (GetRole): kind 1 purchaser, 2 supplier. */
    public static final class Role {
        public int id;
        public String name;
        public Double quota = 0.0;
        public Double interest = 0.0;
        public Double rate = 0.0;
        public Integer rateType;
        public Integer type;      // trade type: 0 货押采, 2 代采, 3 代销, 4 自营采
        public Double income = 0.0;
        public Double waitIncome = 0.0;
        public Double warrant = 0.0;
        public String inquiry = "0,0,0";    // counters by status, kept by the areas that own the records
        public String offer = "0,0,0";
        public String order = "0,0,0,0";
        public String contract = "0,0";
        public transient int userId;
        public transient int kind;
    }

    /** BusinessAuthResult: state -1 none, 0 pending, 1 passed, 2 rejected. */
    public static final class BusinessAuth {
        public Integer id;
        public String note;
        public String reason;
        public Integer state;
        public Integer userId;
        public String businessName;
        public String corporateName;
        public transient String phone;              // the application (POST v1/users/{uid}/businessAuth)
        public transient String license;
        public transient String identityPortrait;
        public transient String identityInsignia;
        public transient long created;
    }

    /** QuotaResult. */
    public static final class QuotaApplication {
        public Integer id;
        public String reason;
        public Integer auditState;
        public Integer state;
        public Integer userId;
    }

    /** QuotaBean (amounts as numbers; Moshi reads them into BigDecimal). */
    public static final class Quota {
        public Double coreNum;
        public Long created;
        public Integer deleted = 0;
        public Double distributionNum;
        public Integer id;
        public Long updated;
        public Double usedCoreNum;
        public Double usedDistributionNum;
        public Integer userId;
    }

    /** BannerList; position 1 purchaser home, 2 supplier home, 3 launcher ad. */
    public static final class Banner {
        public int id;
        public String img;
        public String title;
        public int targetType;    // 0 goods, 1 H5, 2 novice guide, 3/4 advert
        public Integer targetId;
        public String targetUrl;
        public transient int position;
    }

    /** CatesList (a top category) and CategoryVoList (its children, categoryVoList null). */
    public static final class Category {
        public int id;
        public String name;
        public String sort;
        public int parentId;
        public List<Category> categoryVoList;
    }

    /** UnitVo. */
    public static final class Unit {
        public Integer deleted = 0;
        public Integer supplierId;
        public Long created;
        public String name;
        public Integer id;
        public Long updated;
    }

    /** A supplier's goods, with its specs (SpecsList). */
    public static final class Goods {
        public int id;
        public int supplierId;
        public String name;
        public String imgs;       // comma separated
        public String unit;
        public int categoryId;
        public String note;
        public String describe;
        public double price;
        public int isOnSale = 1;
        public long created;
        public List<Spec> goodsSpecs = new ArrayList<>();
    }

    /** SpecsList. */
    public static final class Spec {
        public int id;
        public String name;
        public double price;
        public int goodsId;
        public String sku;
        public long created;
        public long updated;
        public int deleted;
    }

    /**
     * InquiryList, and InquiryListDetails / InquiryDetails for the same record: status -99 voided, 1 awaiting review,
     * 2 quoting, 3 awaiting acceptance, 4 done, 5 ignored.
     */
    public static final class Inquiry {
        public int id;
        public String inquiryNum;
        public int status = 1;
        public Integer signStatus;
        public Integer orderEnd;
        public Integer again;     // suppliers notified, or -1 once every one has answered (the buyer may ask on)
        public String notice;     // "notified,quoted,waiting,voided"
        public Integer type;      // 0 total price asked, 1 unit prices
        public Double referenceTotal;
        public Double hopeTotal;
        public Integer num;
        public Double total;
        public String shopName;
        public List<InquirySpec> inquirySpecsList = new ArrayList<>();
        public int purchaserId;
        public long created;
        public Long updated;
        public Integer supplierId;   // the shop (the goods' supplier)
        public String remark = "";
        public String area = "";
        public long deliveryTime;
        public Long offerEndTime;
        public String failReason;
        public Double freight;       // of the quotation ordered
        public Double offerTotal;
        public int serviceFee;
        public int serviceFeeType;
        public Integer orderType;    // 1 自主下单, else 代下单
        public Integer dealType;     // 0 担保, 1 线下, 2 现金
        public Integer purchaserType; // 0 委托采购, 1 自主采购
        public int yanshi;           // 1 once delayed
        public Receiver receiver;
        public RelationApiVo relationApiVo;
        public transient int orderSupplierId;
    }

    /** InquirySpecsList (and OrderSpecsList): one spec of goods asked for in an inquiry; id is the goods spec id. */
    public static final class InquirySpec {
        public int id;
        public String img;
        public String goodsName;
        public String specName;
        public String unit;
        public double referencePrice;
        public double hopePrice;
        public Double offerPrice;
        public Double expectPrice;
        public int num;
        public Integer realNum;
    }

    /** VersionVo. */
    public static final class Version {
        public int build;
        public String url;
        public Integer force;
        public String content;
        public String version;
        public transient int type;
    }

    /** ForwardNews; unread 0 = not read yet (red dot), 1 = read. type is the receiver's role (1/2). */
    public static final class Message {
        public int id;
        public int targetType;
        public int targetId;
        public String title;
        public String content;
        public int unread;
        public long created;
        public String extra;
        public transient int userId;
        public transient int type;
    }

    /** An uploaded file (PUT /bucket/key). */
    public static final class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        public StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** ShopInfoVo: a supplier's shop, keyed by its supplier account (Role kind 2) id; range 1 竹业, 2 木业, 3 both. */
    public static final class Shop {
        public int id;
        public Integer userId;
        public String name;
        public String mainBusiness;
        public String range;
        public String province;
        public String city;
        public String area;
        public String address;
        public String introduce;
        public String phone;
        public Long joinTime;
        public Long created;
        public Long updated;
        public Integer deleted = 0;
        public Integer status = 1;
    }

    /** CartList: one goods on a purchaser's inquiry list, with the specs and numbers asked for. */
    /** AddressList, and the receiver of an inquiry or order (InquiryDetailsReceiver, Receiver). */
    public static final class Receiver {
        public int id;
        public String recevier;
        public String phone;
        public String address;
        public String province;
        public String city;
        public String area;
        public int isDefault;
        public transient int userId;
    }

    /** CommonSupplierList: status 0 linked / 1 not; isUse 0 registered on the platform / 1 not. */
    public static final class CommonSupplier {
        public int id;
        public int status;
        public int supplierId;
        public int isUse;
        public long created;
        public String name;
        public String receiver;
        public String phone;
        public String bankAccount = "";
        public String bankName = "";
        public String bankOpen = "";
        public transient int purchaserId;
    }

    /** RelationApiVo: the buyer's common supplier an inquiry names, with the supplier's id. */
    public static final class RelationApiVo {
        public String receiver;
        public String bankAccount;
        public String bankName;
        public String bankOpen;
        public Long created;
        public int id;
        public String name;
        public String phone;
        public int status;
    }

    /**
     * SeeQuoteList: one supplier's quotation on an inquiry. status 1 to quote, 2 quoted (awaiting the order),
     * 3 ordered (awaiting acceptance), 4 done, 5 ignored, -99 voided.
     */
    public static final class Offer {
        public int id;
        public int inquiryId;
        public String offerNum;
        public int status = 1;
        public int isOffer;
        public double offerTotal;
        public double freight;
        public Long updated;
        public Long created;
        public Long offTime;
        public String area;
        public String name;
        public List<InquirySpec> apiOrderSpecsVos = new ArrayList<>();
        public String failReason;
        public transient int supplierId;
    }

    /**
     * A goods order placed from a quotation, with the fields OrderList and OrderDetailVo read: status (orderStatus
     * in the list) 1 to sign, 2 to ship, 3 to receive, 4 to verify, 5 done, -99 voided; signStatus 0 buyer to sign,
     * 1 supplier to sign, 2, 3 signed.
     */
    public static final class Order {
        public int id;
        public String orderNum;
        public int inquiryId;
        public int status = 1;
        public int orderStatus = 1;
        public int signStatus;
        public String cg;
        public String xs;
        public Integer pid;
        public Integer sid;
        public Integer num;
        public double total;
        public double freight;
        public String shopName;
        public List<InquirySpec> inquirySpecsList = new ArrayList<>();
        public List<InquirySpec> apiOrderSpecsVos;
        public Receiver receiver;
        public String address;
        public String area;
        public long created;
        public long deliveryTime;
        public String failReason;
        public double hopeTotal;
        public double offerTotal;
        public String inquiryNum;
        public long offerEndTime;
        public String offerNum;
        public int orderSupplierId;
        public int purchaserId;
        public double referenceTotal;
        public RelationApiVo relationApiVo;
        public String remark;
        public int type;
        public int dealType;
        public Integer purchaserType;
        public transient int offerId;
    }

    /** CartList: one goods item in a buyer's inquiry cart, with its specs (CartSpecVos). */
    public static final class Cart {
        public int id;
        public String shopName;
        public Integer shopId;
        public String goodsName;
        public String imgs;
        public String img;
        public int goodsId;
        public String unit;
        public Double expectPrice;
        public List<CartSpec> cartSpecVos = new ArrayList<>();
        public transient int purchaserId;
    }

    /** CartSpecVos: id is the goods spec's id. */
    public static final class CartSpec {
        public int id;
        public String name;
        public double price;
        public int num;
    }

    /** A lead left by a signed-in user on an advert banner ("了解更多"). */
    public static final class Clue {
        public int id;
        public int bannerId;
        public int userId;
        public long created;
    }

    /** HelpItemVo; type 1 common, 2 inquiry, 3 quotation, 4 contract, 5 order; showType 2 purchaser, 3 supplier. */
    public static final class Help {
        public int id;
        public String title;
        public int type;
        public String content;
        public transient int showType;
    }

    /** NoviceVo: one page of the novice guide; titleType 1..8 (see CoupleMustReadActivity), showType 2/3. */
    public static final class Novice {
        public int id;
        public int titleType;
        public int showType;
        public String title;
        public String picture;    // comma separated
        public String content;
        public long created;
        public long updated;
        public int deleted;
    }

    /** QuotaListVo: an order's use of a quota; type 0 core value, 1 distribution value. */
    public static final class QuotaLog {
        public String orderNum;
        public String name;
        public String goodName;
        public Long created;
        public Integer orderId;
        public Integer state;     // 1 closed, 2 repaid, else in use
        public Double change;
        public Double original;
        public Integer orderType = 0;
        public Integer type;
        public Integer userId;
    }

    /**
     * A transfer into the interest (account 1) or margin (account 2) account, as RateDetailVo; status 1 awaiting
     * the platform, 2 credited. A margin transfer out keeps its status as InterestAccountDetails says: 0 applied,
     * 1 failed, 2 paid out.
     */
    public static final class Transfer {
        public int id;
        public String annex;
        public long created;
        public double price;
        public String remark;
        public int status;
        public String transferNum;
        public long transferTime;
        public int transferType = 1;   // 1 offline transfer
        public transient int purchaserId;
        public transient int account;
        public transient boolean out;
        public transient Long outTime;
    }

    /** RateOrderVo: interest charged to a purchaser on an order. */
    public static final class InterestCharge {
        public String orderNum;
        public double ratePrice;
        public long created;
        public transient int id;
        public transient int purchaserId;
    }

    /** QuotaVo: a purchaser's credit; quotaStatus 0 not in use, 1 in use. */
    public static final class Credit {
        public long quotaEndTime;
        public double quotaMoney;
        public double quotaNoUse;
        public long quotaStartTime;
        public int quotaStatus;
        public double quotaUse;
    }

    /** SupplierIncom: an order's payment to a supplier; status 0 to collect, 1 received. */
    public static final class Income {
        public int id;
        public int orderId;
        public String orderNum;
        public int status;
        public int supplierId;
        public Long payTime;
        public double money;
    }

    /**
     * A real-name application: personal (kind 0, by SMS code or the signing page) or enterprise (kind 1, by the
     * signing page). state 0 waiting, 1 passed, 2 refused on the signing page. Server-only; the app sees flowId.
     */
    public static final class Identification {
        public String flowId;
        public int userId;
        public int kind;
        public String name;       // the person's, or the legal person's
        public String idNo;
        public String phone;      // SMS way only
        public String orgName;
        public String orgNo;
        public int state;
        public long created;
        public Long settled;
    }

    /** AuthVo, the 个体户 application: status 0 none, 1 under review, 2 passed, 3 rejected. */
    public static final class GthAuth {
        public Integer status;
        public String companyName;
        public Long applyTime;    // when it passed
        public Long created;
        public String license;
        public transient int userId;
    }

    /** ShopApplyVo: a user's application to open a shop; status 1 submitted, 2 under review, 3 refused (0: none yet). */
    public static final class ShopApply {
        public int status = 1;
        public transient int id;
        public transient int userId;
        public transient String companyName;
        public transient String name;
        public transient String phone;
        public transient String product;
        public transient long created;
    }

    /** SeekVo: a purchaser's want-to-buy post; status 1 open until endTime, 2 closed (reason why). */
    public static final class Seek {
        public int id;
        public String name;
        public String des;
        public Integer deliveryTimeType;
        public String deliveryNum;
        public String hopePrice;
        public String picture;    // comma separated
        public int purchaserId;
        public String purchaserName;
        public int status = 1;
        public String reason;
        public long created;
        public long updated;
        public long startTime;
        public long endTime;
        public int deleted;
        public String img = "";
        public String unit = "";
        public String shopName = "";
        public int shopId;
        public String goodsName = "";
    }

    /**
     * DemanBean as a demand (需求单) published from the demand form: type 0 代采 (a purchaser's), 1 代销 (a
     * supplier's); state 0 待分配, 1 跟进中 (its order awaits acceptance), 2 待审核, 3 已完成, 4 已关闭.
     * purchaserId and supplierId are user ids; num is the demand's number. company/phone/contacts/position
     * describe the party it names (or the label 有指定/无指定供应商/采购商).
     */
    public static final class Demand {
        public int id;
        public String num;
        public int type;
        public Integer tradeType;
        public int state;
        public Integer purchaserId;
        public Integer supplierId;
        public String purchaserName;
        public String supplierName;
        public String company;
        public String phone;
        public String contacts;
        public String position;
        public String refereeName;
        public String note;
        public String reason;
        public Double totalPrice;
        public Integer orderId;
        public Integer placeType = 0;
        public List<DemandSpec> specList = new ArrayList<>();
        public long created;
        public long updated;
        public transient int userId;      // who published it
    }

    /** Spec: one goods row of a demand (and of its order). */
    public static final class DemandSpec {
        public int id;
        public int demandId;
        public String goodsName;
        public String specName;
        public String unit;
        public int num;
        public Double price;
        public Double totalPrice;
        public String sku;
        public Integer goodId;
        public int deleted;
        public long created;
        public long updated;
    }

    /**
     * DemanBean as a demand order: made when a demand names a registered party, who accepts it. state 0 待接单,
     * 1 待支付, 2 待审核, 3 已完成, 4 已关闭; type and the user ids as in its demand. company/phone/contacts/
     * position and role are set for the asker on each answer: the other side's card, role 1 when that is the
     * supplier.
     */
    public static final class DemandOrder {
        public int id;
        public String num;
        public int demandId;
        public String demandNum;
        public int type;
        public Integer tradeType;
        public int state;
        public Integer purchaserId;
        public Integer supplierId;
        public String purchaserName;
        public String supplierName;
        public Double price;
        public Double totalPrice;
        public Integer payType = 0;
        public Long payEndTime;
        public Integer placeType = 0;
        public String note;
        public String reason;
        public String salesmanName;
        public String company;
        public String phone;
        public String contacts;
        public String position;
        public Integer role;
        public List<DemandSpec> specList = new ArrayList<>();
        public long created;
        public long updated;
    }

    /**
     * MerchantVo: a counterparty a user keeps for demands (what the form's quick pick offers); type 1 supplier,
     * 0 purchaser; userId the party's own account, 0 while its phone is not registered.
     */
    public static final class Counterparty {
        public int id;
        public int userId;
        public String name;
        public String phone;
        public String contacts;
        public Integer type;
        public Long created;
        public Long updated;
        public transient String position;
        public transient int ownerId;
    }
}
