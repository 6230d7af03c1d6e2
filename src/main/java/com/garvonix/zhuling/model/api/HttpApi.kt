/*
 * Declares the app's backend endpoints as a Retrofit interface: Retrofit builds the implementation
 * at runtime, and each method describes one HTTP request. Arguments reach the server three ways.
 * @Path fills a placeholder in the URL, @Query is appended to the query string, and @Field goes
 * into a form-encoded body, which is why every method that has @Field parameters also carries
 * @FormUrlEncoded. Every method returns an RxJava Flowable that sends its request only when
 * subscribed. ResponseBody results hand back the raw body for the caller to read, while typed
 * results depend on the converter registered on the Retrofit instance.
 */
package com.garvonix.zhuling.model.api

import com.garvonix.zhuling.pojo.AddressList
import com.garvonix.zhuling.pojo.AliOssBean
import com.garvonix.zhuling.pojo.AuthVo
import com.garvonix.zhuling.pojo.BannerList
import com.garvonix.zhuling.pojo.BaseInfoVo
import com.garvonix.zhuling.pojo.BusinessAuthResult
import com.garvonix.zhuling.pojo.CartList
import com.garvonix.zhuling.pojo.CatesList
import com.garvonix.zhuling.pojo.CommodityDetail
import com.garvonix.zhuling.pojo.CommonSupplierList
import com.garvonix.zhuling.pojo.ContractList
import com.garvonix.zhuling.pojo.DemanBean
import com.garvonix.zhuling.pojo.FirstCommodity
import com.garvonix.zhuling.pojo.ForwardNews
import com.garvonix.zhuling.pojo.GetRole
import com.garvonix.zhuling.pojo.GoodsNumVo
import com.garvonix.zhuling.pojo.HelpItemVo
import com.garvonix.zhuling.pojo.IdentiSmsBean
import com.garvonix.zhuling.pojo.IdentiUrlVo
import com.garvonix.zhuling.pojo.InquiryDetails
import com.garvonix.zhuling.pojo.InquiryList
import com.garvonix.zhuling.pojo.InquiryListDetails
import com.garvonix.zhuling.pojo.InterestAccount
import com.garvonix.zhuling.pojo.InterestAccountDetails
import com.garvonix.zhuling.pojo.MerchantBean
import com.garvonix.zhuling.pojo.MerchantVo
import com.garvonix.zhuling.pojo.ModelVo
import com.garvonix.zhuling.pojo.MoneyVo
import com.garvonix.zhuling.pojo.MsgVo
import com.garvonix.zhuling.pojo.NoviceVo
import com.garvonix.zhuling.pojo.OrderDetermineVo
import com.garvonix.zhuling.pojo.OrderList
import com.garvonix.zhuling.pojo.QuotaBean
import com.garvonix.zhuling.pojo.QuotaListVo
import com.garvonix.zhuling.pojo.QuotaResult
import com.garvonix.zhuling.pojo.QuotaVo
import com.garvonix.zhuling.pojo.RateDetailVo
import com.garvonix.zhuling.pojo.SeeQuoteList
import com.garvonix.zhuling.pojo.SeekVo
import com.garvonix.zhuling.pojo.ShipVo
import com.garvonix.zhuling.pojo.ShopApplyVo
import com.garvonix.zhuling.pojo.ShopInfoVo
import com.garvonix.zhuling.pojo.SignOrderVo
import com.garvonix.zhuling.pojo.SupplierIncom
import com.garvonix.zhuling.pojo.Temp
import com.garvonix.zhuling.pojo.UnitVo
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.pojo.VersionVo
import com.garvonix.zhuling.pojo.bill.BillRateVo
import com.garvonix.zhuling.pojo.order.OrderDetailVo

import io.reactivex.Flowable

import java.math.BigDecimal

import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Each subscription to a returned Flowable issues a fresh HTTP call, so subscribing twice sends
 * the request twice. Retrofit checks a method's annotations when that method is first used (unless
 * eager validation is switched on), so a malformed combination fails at its first call. Paths that
 * begin with a slash resolve from the host root, dropping any path carried by the base URL; the
 * others are appended to the base URL's path.
 */
interface HttpApi {
    /**
     * device: 设备型号
     * platform: 平台,1.安卓,2.ios
     */
    @FormUrlEncoded
    @POST("v1/users/login")
    fun login(@Field("phone") phone: String, @Field("password") password: String,
              @Field("device") device: String,
              @Field("os") os: String,
              @Field("platform") platform: Int):
            Flowable<UserVo>

    /**
     * Takes the same device, os and platform fields as login, with code in place of password, and
     * yields the same UserVo.
     */
    @FormUrlEncoded
    @POST("v1/users/smsLogin")
    fun smsLogin(@Field("phone") phone: String, @Field("code") code: String,
              @Field("device") device: String,
              @Field("os") os: String,
              @Field("platform") platform: Int):
            Flowable<UserVo>

    /**
     * Returns the raw body unparsed, so any status or message the server puts in it must be read
     * from the ResponseBody by the caller.
     */
    @FormUrlEncoded
    @POST("v1/users/sms")
    fun fetchSms(@Field("phone") phone: String, @Field("smsType") smsType: Int): Flowable<ResponseBody>

    @FormUrlEncoded
    @POST("v1/users/validate")
    fun validate(@Field("phone") phone: String, @Field("code") code: String): Flowable<ResponseBody>

    /**
     * Phone, new password and code all travel in one form body, so the server can check the code
     * and set the password in a single request.
     */
    @FormUrlEncoded
    @POST("v1/users/findPwd")
    fun findPassword(@Field("phone") phone: String, @Field("password") password: String,
                    @Field("code") code: String): Flowable<ResponseBody>


    @GET("v1/banner/getBanners")
    fun getBanner(@Query("position") position: Int) : Flowable<List<BannerList>>

    @GET("v1/goods/getCates")
    fun getCates() : Flowable<List<CatesList>>

    /**
     * getCates, getCategory and getCategoryKid all decode into the same List<CatesList> shape, but
     * they hit three different paths, so swapping one for another changes which data comes back.
     */
    @GET("v1/goods/category")
    fun getCategory() : Flowable<List<CatesList>>
    @GET("v1/goods/category/kid")
    fun getCategoryKid() : Flowable<List<CatesList>>

    @GET("v1/goods/search")
    fun search(@Query("ad") ad: Int,
                  @Query("type") type: Int,
                  @Query("cateId") cateId: Int,
                  @Query("limit") limit: Int,
                  @Query("offset") offset: Int,
                  @Query("name") name: String,
                  @Query("supplierId") supplierId: Int?): Flowable<List<FirstCommodity>>

    /**
     * Every parameter after name is nullable and is left out of the URL when null. For example,
     * supplierSearch(1, 10, 0, "x", null, null, null, 5) requests
     * v1/goods/supplier/search?isOnSale=1&limit=10&offset=0&name=x&supplierId=5.
     */
    @GET("v1/goods/supplier/search")
    fun supplierSearch(@Query("isOnSale") isOnSale: Int,
                       @Query("limit") limit: Int,
                       @Query("offset") offset: Int,
                       @Query("name") name: String,
                       @Query("ad") ad: Int?,
                       @Query("type") type: Int?,
                       @Query("cateId") cateId: Int?,
                       @Query("supplierId") supplierId: Int?): Flowable<List<FirstCommodity>>

    @GET("v1/goods/get/list")
    fun firstCommodity(@Query("limit") limit: Int,
                       @Query("offset") offset: Int): Flowable<List<FirstCommodity>>

    /**
     * The leading slash makes this path resolve from the host root instead of under the base URL's
     * path. The same holds for every other path here that starts with "/".
     */
    @GET("/v1/inquiry/get/list")
    fun getInquiryList(@Query("purchaserId") purchaserId: Int,
                              @Query("status") status: Int,
                              @Query("limit") limit: Int,
                              @Query("offset") offset: Int): Flowable<List<InquiryList>>

    @GET("/v1/offer/get/list")
    fun getQuote(@Query("supplierId") supplierId: Int,
                 @Query("status") status: Int,
                 @Query("limit") limit: Int,
                 @Query("offset") offset: Int): Flowable<List<InquiryList>>

    @GET("/v1/inquiry/get/offer")
    fun seeQuote(@Query("inquiryId") inquiryId: Int,
                 @Query("status") status: Int): Flowable<List<SeeQuoteList>>

    @GET("/v1/inquiry/get/inquiry")
    fun getInquiryDetails(
        @Query("inquiryId") inquiryId: Int): Flowable<InquiryListDetails>

    @GET("/v1/offer/get/insu")
    fun quoteDetails(
        @Query("offerId") offerId: Int): Flowable<InquiryListDetails>

    /**
     * Both ids are nullable, so a caller can filter by purchaserId, by supplierId, or by both; any
     * id passed as null is simply absent from the query string.
     */
    @GET("/v1/order/get/list")
    fun getOrderList(@Query("purchaserId") purchaserId: Int?,
                     @Query("supplierId") supplierId: Int?,
                     @Query("status") status: Int,
                     @Query("limit") limit: Int,
                     @Query("offset") offset: Int): Flowable<List<OrderList>>

    @GET("/v1/order/get/order")
    fun getOrderDetails(
        @Query("orderId") orderId: Int): Flowable<OrderDetailVo>

    @POST("v1/users/{userId}/logout")
    fun logout(@Path("userId") userId: Int): Flowable<Temp>

    /**
     * This overload fetches one contract by path id. The getContracts overload below takes three
     * query parameters and returns a list, and Kotlin picks between them by argument count.
     */
    @GET("v1/contract/{id}")
    fun getContracts(@Path("id") id: Int): Flowable<ContractList>

    @POST("v1/users/{userId}/agree")
    fun agree(@Path("userId") userId:Int):Flowable<ResponseBody>

    @POST("v1/users/{userId}/agreeUpdate")
    fun agreeUpdate(@Path("userId") userId: Int):Flowable<ResponseBody>

    @POST("v1/contract/{id}/refuse")
    fun refuseContract(@Path("id") id: Int):Flowable<ResponseBody>

    @POST("v1/contract/{id}/cancel")
    fun cancelContract(@Path("id") id: Int):Flowable<ResponseBody>

    /**
     * Unlike the single-contract overload above, all three filters here are non-null Ints, so
     * every request carries purchaserId, supplierId and status.
     */
    @GET("/v1/contract/getContracts")
    fun getContracts(@Query("purchaserId") purchaserId: Int,
                     @Query("supplierId") supplierId: Int,
                     @Query("status") status: Int):Flowable<List<ContractList>>

    @GET("/v1/cart/get")
    fun getCart(@Query("purchaserId") purchaserId: Int)
            : Flowable<List<CartList>>

    /**
     * Sends a POST with its parameters in the query string and an empty body. specId is a String,
     * and Retrofit percent-encodes it as it places it in the URL.
     */
    @POST("/v1/cart/update")
    fun updateOneCart(@Query("id") id: Int,
                      @Query("specId") specId: String):Flowable<ResponseBody>

    @POST("/v1/cart/add")
    fun addCart(@Query("goodsId")goodsId:Int,
                @Query("purchaserId")purchaserId:Int,
                @Query("specId")specId:String):Flowable<ResponseBody>

    @POST("/v1/push/delete/all")
    fun deleteAllMessage(@Query("userId")userId:Int,
                         @Query("type")type:Int): Flowable<ResponseBody>

    @POST("/v1/push/delete")
    fun deleteOneMessage(@Query("id")id:Int):Flowable<ResponseBody>

    @POST("/v1/cart/delete")
    fun deleteCart(@Query("id")id:Int):Flowable<ResponseBody>

    @POST("/v1/cart/delete/all")
    fun deleteAllCart(@Query("purchaserId")purchaserId:Int):Flowable<ResponseBody>

    /**
     * Unlike identiSms below, which posts to the identiV2 path and adds a phone number, this call
     * returns an IdentiUrlVo.
     */
    @FormUrlEncoded
    @POST("v1/identi/person")
    fun identiPerson(@Field("userId") userId: Int, @Field("idNo") idNo: String,
                     @Field("name") name: String): Flowable<IdentiUrlVo>

    @FormUrlEncoded
    @POST("v1/identiV2/person/sms")
    fun identiSms(@Field("phone") phone: String, @Field("idNo") idNo: String,
                  @Field("name") name: String,@Field("userId") userId: Int): Flowable<IdentiSmsBean>
    @FormUrlEncoded
    @POST("v1/identi/org")
    fun identiOrg(@Field("userId") userId: Int, @Field("idNo") idNo: String,
                  @Field("name") name: String,  @Field("orgName") orgName: String,
                  @Field("orgNo") orgNo:String): Flowable<IdentiUrlVo>

    /**
     * Sends flowId and code as form fields to the identiV2 path and returns the raw body, so the
     * caller parses whatever outcome the server reports.
     */
    @FormUrlEncoded
    @POST("v1/identiV2/person/auth")
    fun personAuth(@Field("flowId") flowId: String, @Field("code") code: String): Flowable<ResponseBody>

    @GET("v1/oss/uploadToken")
    fun uploadToken(): Flowable<AliOssBean>

    /**
     * Shares its path with businessAuth further down: the GET here reads a BusinessAuthResult,
     * while the POST there submits form fields.
     */
    @GET("v1/users/{uid}/businessAuth")
    fun getBusinessAuth(@Path("uid") uid: Int): Flowable<BusinessAuthResult>

    /**
     * The first six fields are non-null and always sent. area, address and introduce are nullable,
     * and any of them left null is omitted from the form body rather than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("v1/goods/supplier")
    fun modifySupplier( @Field("id") id: Int,
                        @Field("name") name: String,
                        @Field("mainBusiness") mainBusiness: String,
                        @Field("range") range: String,
                        @Field("province") province: String,
                        @Field("city") city: String,
                        @Field("area") area: String?,
                        @Field("address") address: String?,
                        @Field("introduce") introduce: String?): Flowable<ResponseBody>

    @GET("v1/goods/supplier")
    fun getSupplier(@Query("supId") supId: Int): Flowable<ShopInfoVo>

    @GET("v1/goods/{goodsId}/detail")
    fun commodityDetail(@Path("goodsId") goodsId: Int): Flowable<CommodityDetail>

    /**
     * Both gthAuth overloads use one path. This GET passes userId in the query and returns an
     * AuthVo, while the POST overload sends companyName and license in a form body.
     */
    @GET("v1/users/gth/auth")
    fun gthAuth(@Query("userId") userId: Int): Flowable<AuthVo>

    @FormUrlEncoded
    @POST("v1/users/gth/auth")
    fun gthAuth(@Field("userId") userId: Int,
                @Field("companyName") companyName: String,
                @Field("license") license: String): Flowable<ResponseBody>


    @FormUrlEncoded
    @POST("v1/users/phone")
    fun phone(@Field("userId") userId: Int, @Field("phone") phone: String,
              @Field("code") code: String): Flowable<ResponseBody>

    /**
     * Combines a path value with a form field: idStr is inserted into the URL as a single path
     * segment, and isOnSale travels in the body.
     */
    @FormUrlEncoded
    @POST("v1/goods/isOnSale/{idStr}")
    fun isOnSaleGood(@Path("idStr") idStr: String, @Field("isOnSale") isOnSale: Int)
            : Flowable<ResponseBody>
    /**
     * A PUT whose location values all ride in the query string, so Retrofit sends an empty body.
     * None of the three values can be null.
     */
    @PUT("v1/users/{uid}/position")
    fun putPosition(@Path("uid") uid: Int,@Query("province") province: String,
                    @Query("city") city: String,@Query("area") area: String): Flowable<ResponseBody>


    @POST("v1/push/read/all")
    @FormUrlEncoded
    fun allRead(@Field("userId") userId:Int,@Field("type")type:Int):Flowable<ResponseBody>

    @GET("v1/push/get")
    fun getMessage(@Query("userId") userId:Int,@Query("type")type:Int):
            Flowable<List<ForwardNews>>

    @POST("v1/push/read")
    @FormUrlEncoded
    fun oneRead(@Field("id") id:Int):Flowable<ResponseBody>

    /**
     * The same path serves two verbs: this GET returns a QuotaBean, and quota below POSTs with an
     * empty body and returns the raw response.
     */
    @GET("v1/users/{uid}/quota")
    fun getQuota(@Path("uid")uid:Int):Flowable<QuotaBean>

    @POST("v1/users/{uid}/quota")
    fun quota(@Path("uid") uid:Int):Flowable<ResponseBody>

    @GET("v1/users/status")
    fun getRole(@Query("userId") userId:Int,@Query("type") type:Int):Flowable<GetRole>

    /**
     * type and orderType are non-null, so both are always sent alongside the path uid.
     */
    @GET("v1/users/{uid}/quota/log")
    fun getQuotaLog(@Path("uid") uid:Int,@Query("type") type:Int,
                    @Query("orderType") orderType:Int):Flowable<List<QuotaListVo>>


    /**
     * logOff POSTs to the path, while validLogOff below GETs a sibling path. Neither sends
     * parameters beyond the uid.
     */
    @POST("v1/users/{uid}/logOff")
    fun logOff(@Path("uid") uid:Int):Flowable<ResponseBody>

    @GET("v1/users/{uid}/validLogOff")
    fun validLogOff(@Path("uid") uid:Int):Flowable<ResponseBody>

    @GET("v1/base/version")
    fun version(@Query("type") type:Int):Flowable<VersionVo>

    /**
     * Despite being a POST, every value is a query parameter and the body is empty. deviceId is
     * percent-encoded into the URL.
     */
    @POST("v1/push/bind")
    fun bindUser(@Query("userId")userId:Int,@Query("deviceId") deviceId:String,
                 @Query("platform") platform:Int):Flowable<ResponseBody>

    /**
     * startTime and endTime are nullable Longs. Passing null for either leaves that bound out of
     * the request, and passing null for both sends only purchaserId.
     */
    @GET("v1/margin/get/list")
    fun getMarginAccountList(@Query("purchaserId")purchaserId:Int,
                             @Query("startTime")startTime:Long?,
                             @Query("endTime")endTime:Long?):
            Flowable<List<InterestAccountDetails>>

    /**
     * Takes the same three parameters as getMarginAccountList but uses a root-relative rate path
     * and returns a single InterestAccount rather than a list.
     */
    @GET("/v1/rate/get/list")
    fun getInterestAccount(@Query("purchaserId")purchaserId:Int,
                             @Query("startTime")startTime:Long?,
                             @Query("endTime")endTime:Long?):
            Flowable<InterestAccount>

    /**
     * getMarginRate and getRate share the RateDetailVo result and the rateId parameter but read
     * from the margin and rate paths respectively.
     */
    @GET("v1/margin/get/rate")
    fun getMarginRate(@Query("rateId")rateId:Int):Flowable<RateDetailVo>

    @GET("v1/rate/get/rate")
    fun getRate(@Query("rateId")rateId:Int):Flowable<RateDetailVo>

    /**
     * This getRate overload is told apart from the one above by its three Int parameters and
     * returns a BillRateVo. All three values go in the query string.
     */
    @GET("v1/rate/get/bill")
    fun getRate(@Query("purchaserId")purchaserId:Int,@Query("year")year:Int,
                @Query("month")month:Int):Flowable<BillRateVo>


    @GET("v1/purchaser/get/purchaser")
    fun getPurchaser(@Query("purchaserId")purchaserId:Int):Flowable<QuotaVo>

    @GET("/v1/payment/get/list")
    fun getSuppilerIncome(@Query("supplierId")supplierId:Int,@Query("status")status:Int):
            Flowable<List<SupplierIncom>>

    /**
     * userId is substituted into the middle of a root-relative path rather than sent as a query
     * parameter.
     */
    @GET("/v1/purchaser/{userId}/list")
    fun addressList(@Path("userId")userId:Int):Flowable<List<AddressList>>

    /**
     * A PUT carrying all eight values as non-null query parameters, so the whole address appears
     * in the URL and the body stays empty.
     */
    @PUT("v1/purchaser/put/receiver")
    fun addAddress(@Query("userId")userId:Int,@Query("address")address:String,
                   @Query("recevier")recevier:String,@Query("phone")phone:String,
                   @Query("isDefault")isDefault:Int,@Query("province")province:String,
                   @Query("city")city:String,@Query("area")area:String):Flowable<ResponseBody>

    @FormUrlEncoded
    @POST("/v1/purchaser/update/receiver")
    fun updateAddress(@Field("id")id:Int,@Query("userId")userId:Int,
                      @Field("address")address:String, @Field("recevier")recevier:String,
                      @Field("phone")phone:String, @Field("isDefault")isDefault:Int,
                      @Field("province")province:String,
                   @Field("city")city:String,@Field("area")area:String):Flowable<ResponseBody>

    @FormUrlEncoded
    @POST("/v1/purchaser/put/supplier")
    fun addSupplier(@Field("purchaserId")purchaserId:Int,@Field("name")name:String,
                    @Field("receiver")receiver:String,@Field("phone")phone:String,
                    @Field("bankAccount")bankAccount:String,
                    @Field("bankName")bankName:String,
                    @Field("bankOpen")bankOpen:String):Flowable<ResponseBody>

    @FormUrlEncoded
    @POST("/v1/purchaser/put/supplier")
    fun updateSupplier(@Field("id")id:Int,@Field("name")name:String,
                       @Field("receiver")receiver:String,@Field("phone")phone:String,
                       @Field("bankAccount")bankAccount:String,
                       @Field("bankName")bankName:String,
                       @Field("bankOpen")bankOpen:String):Flowable<ResponseBody>

    @GET("/v1/purchaser/get/supplier")
    fun getCommonSupplierList(@Query("purchaserId")purchaserId:Int):
            Flowable<List<CommonSupplierList>>

    /**
     * This path has no leading slash, unlike deleteAddress below, so the two resolve differently
     * whenever the base URL includes a path.
     */
    @FormUrlEncoded
    @POST("v1/purchaser/delete/supplier")
    fun deleteSupplier(@Field("id") id:Int):Flowable<ResponseBody>

    @POST("/v1/purchaser/delete/{id}")
    fun deleteAddress(@Path("id")id:Int):Flowable<ResponseBody>

    /**
     * failReason is a non-null form field, so a reason is always sent; an empty string is sent as
     * an empty value.
     */
    @FormUrlEncoded
    @POST("/v1/inquiry/fail/inquiry")
    fun failInquiry(@Field("inquiryId")inquiryId:Int,@Field("failReason")failReason:String):
            Flowable<ResponseBody>

    @FormUrlEncoded
    @POST("/v1/order/fail/order")
    fun obsoleteOrder(@Field("orderId")orderId:Int,@Field("failReason")failReason:String):
            Flowable<ResponseBody>

    @FormUrlEncoded
    @POST("v1/offer/fail")
    fun obsoleteOfferQuote(@Field("offerId")offerId:Int,
                           @Field("failReason")failReason:String):Flowable<ResponseBody>

    @FormUrlEncoded
    @POST("v1/offer/offer")
    fun offerQuote(@Field("offerId")offerId: Int,@Field("freight")freight: Double,
                   @Field("goodsSpec") goodsSpec: String,
                   @Field("offerTotal")offerTotal: Double):Flowable<ResponseBody>

    /**
     * orderExcel (GET) and signOrder (POST) both decode into a SignOrderVo, so callers can handle
     * either result the same way.
     */
    @GET("v1/order/excel")
    fun orderExcel(@Query("orderId")orderId:Int): Flowable<SignOrderVo>

    @FormUrlEncoded
    @POST("v1/order/sign/order") //role= 1采购商 2供应商
    fun signOrder(@Field("role")role:Int,@Field("orderId")orderId:Int): Flowable<SignOrderVo>

    /**
     * Several parameters default to null, and any that stay null are omitted from the form.
     * Because the required tradeType comes after the two defaulted ids, a caller who skips those
     * ids must pass the later arguments by name. totalPrice is turned into text by Retrofit's
     * string conversion, which for BigDecimal is toString() unless a registered converter supplies
     * another.
     */
    @FormUrlEncoded
    @POST("v1/demand")
    fun addDemand(
            @Field("purchaserId") purchaserId: Int?=null,
            @Field("supplierId") supplierId: Int?=null,
            @Field("tradeType") tradeType: Int,
            @Field("type") type: Int,
            @Field("totalPrice") totalPrice: BigDecimal,
            @Field("goodsName") goodsName: String,
            @Field("goodStr") goodStr: String,
            @Field("refereeName") refereeName: String?=null,
            @Field("note") note: String?=null,
              @Field("company") company: String?=null,
              @Field("phone") phone: String?=null,
              @Field("contacts") contacts: String?=null,
              @Field("position") position: String?=null
        ): Flowable<DemanBean>

    /**
     * state defaults to null and sits between required parameters, so a caller omitting it must
     * name offset and limit. A null state is left out of the query.
     */
    @GET("v1/demand")
    fun getDemandList(
            @Query("userId") userId: Int,
            @Query("type") type: Int, //0-采购商 1-供应商
            @Query("state") state: Int? = null,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int
    ): Flowable<List<DemanBean>>

    /**
     * purchaserId and supplierId default to null and are dropped when null, while state, type,
     * limit and offset are always sent.
     */
    @GET("/v1/demand/order")
    fun getDemandOrderList(
            @Query("purchaserId") purchaserId: Int?=null,
            @Query("supplierId") supplierId: Int?=null,
            @Query("state") state: Int, //0-履行中 1-已完成
            @Query("type") type: Int, //0-采购商 1-供应商
            @Query("limit") limit: Int,
            @Query("offset") offset: Int
    ): Flowable<List<DemanBean>>

    /**
     * addDemandPurchaser and addDemandSupplier take identical parameters and differ only in the
     * path. Both are PUTs with every value in the query string and an empty body.
     */
    @PUT("v1/demand/purchaser")
    fun addDemandPurchaser(@Query("id")id: Int, @Query("company")company: String,
                            @Query("phone")phone: String, @Query("contacts")contacts: String,
                           @Query("position")position: String): Flowable<ResponseBody>

    @PUT("v1/demand/supplier")
    fun addDemandSupplier(@Query("id")id: Int, @Query("company")company: String,
                            @Query("phone")phone: String, @Query("contacts")contacts: String,
                           @Query("position")position: String): Flowable<ResponseBody>

    /**
     * Shares its path with addDemandPurchaser, but as a GET it reads back a MerchantBean using the
     * same four query values.
     */
    @GET("v1/demand/purchaser")
    fun getDemandPurchaser(@Query("company")company: String, @Query("phone")phone: String,
                           @Query("contacts")contacts: String,
                           @Query("position")position: String): Flowable<MerchantBean>

    @GET("v1/demand/supplier")
    fun getDemandSupplier(@Query("company")company: String, @Query("phone")phone: String,
                          @Query("contacts")contacts: String,
                          @Query("position")position: String): Flowable<MerchantBean>

    /**
     * The path keeps its trailing slash, so the request URL ends in "v1/base/".
     */
    @GET("v1/base/")
    fun base(): Flowable<BaseInfoVo>

    @FormUrlEncoded
    @POST("v1/offer/ignore")
    fun ignoreOffer(@Field("offerId")offerId:Int):Flowable<ResponseBody>

    /**
     * Returns InquiryDetails, the same result type createInquiry yields, so both can feed the same
     * handling code.
     */
    @GET("v1/inquiry/again/inquiry")
    fun againInquiry(@Query("inquiryId")inquiryId: Int):Flowable<InquiryDetails>

    @GET("v1/demand/{id}")
    fun getDemand(@Path("id") id: Int):Flowable<DemanBean>

    @FormUrlEncoded
    @POST("v1/users/{uid}/businessAuth")
    fun businessAuth(@Path("uid")uid: Int, @Field("phone")phone: String,
                     @Field("license") license:String, @Field("identityPortrait")identityPortrait:String,
                     @Field("identityInsignia")identityInsignia:String): Flowable<ResponseBody>


    @GET
    @Streaming
    fun downloadFile(@Url url: String): Flowable<ResponseBody>

    /**
     * Every field is nullable and omitted when null, so a call sends only the fields it sets.
     */
    @FormUrlEncoded
    @POST("v1/users/{userId}/profile")
    fun improveInformation(@Path("userId")userId:Int,@Field("phone")phone:String?,
                           @Field("avatar")avatar:String?,@Field("nickname")nickname:String?,
                           @Field("gender")gender:Int?,
                           @Field("name")name:String?,@Field("province")province:String?,
                           @Field("city")city:String?,@Field("job")job:String?,
                           @Field("type") type:Int?
    ):Flowable<ResponseBody>

    /**
     * Reads the same profile path that improveInformation posts to and decodes it into a UserVo,
     * the type the login calls also return.
     */
    @GET("v1/users/{userId}/profile")
    fun getInformation(@Path("userId")userId:Int):Flowable<UserVo>

    /**
     * Sends a POST with only the path segment and an empty body. idStr is placed into the URL as
     * one path segment.
     */
    @POST("v1/goods/del/{idStr}")
    fun delGood(@Path("idStr")idStr:String):Flowable<ResponseBody>

    /**
     * Both shipOrder overloads post to the same path. This one sends only orderId, while the one
     * below adds num, company, voucher and remark, all non-null.
     */
    @FormUrlEncoded
    @POST("v1/order/ship/order")
    fun shipOrder(@Field("orderId")orderId:Int):Flowable<ResponseBody>

    @FormUrlEncoded
    @POST("v1/order/ship/order")
    fun shipOrder(@Field("num")num:String,@Field("company")company:String,@Field("voucher")voucher:String,
                  @Field("remark")remark:String,@Field("orderId")orderId:Int):Flowable<ResponseBody>

    @FormUrlEncoded
    @POST("v1/goods")
    fun addGoods(@Field("name")name:String,@Field("cateId")cateId:Int,@Field("unit")unit:String,
                 @Field("supplierId")supplierId:Int,@Field("isOnSale")isOnSale:Int,
                 @Field("imgStr")imgStr:String,
                 @Field("specJsonList")specJsonList:String,@Field("note")note:String,
                 @Field("describe")describe:String,@Field("sort")sort:Int?):Flowable<ResponseBody>

    @FormUrlEncoded
    @POST("v1/goods/update")
    fun updateGoods(@Field("id")id:Int,@Field("name")name:String,
                    @Field("cateId")cateId:Int,@Field("unit")unit:String,
                 @Field("supplierId")supplierId:Int,@Field("isOnSale")isOnSale:Int,
                 @Field("imgStr")imgStr:String,
                 @Field("specJsonList")specJsonList:String,@Field("note")note:String,
                 @Field("describe")describe:String,@Field("sort")sort:Int?):Flowable<ResponseBody>

    @GET("v1/order/ship")
    fun getOrderShip(@Query("orderId")orderId: Int): Flowable<List<ShipVo>>

    /**
     * getHelp ("v1/help") and getHelpList ("v1/help/") differ only by the trailing slash. getHelp
     * also accepts an optional showType, which is omitted when null.
     */
    @GET("v1/help")
    fun getHelp(@Query("type")type:Int, @Query("showType") showType: Int? =null): Flowable<List<HelpItemVo>>

    @GET("v1/help/")
    fun getHelpList(@Query("type")type:Int): Flowable<List<HelpItemVo>>

    @GET("v1/help/{id}")
    fun getHelpDetail(@Path("id")id:Int):Flowable<HelpItemVo>

    /**
     * Both parameters default to null, so getHelpNovice() requests the bare path with no query
     * string.
     */
    @GET("v1/help/novice")
    fun getHelpNovice(@Query("titleType") titleType: Int? =null, @Query("showType") showType: Int? =null): Flowable<List<NoviceVo>>

    @FormUrlEncoded
    @POST("v1/users/supplier/apply")
    fun applySupplier(@Field("userId")userId:Int,@Field("companyName")companyName:String,
                      @Field("name")name:String,@Field("phone")phone:String,
                      @Field("product")product:String):Flowable<ResponseBody>

    @GET("v1/users/supplier/apply")
    fun getApplySupplier(@Query("userId")userId:Int):Flowable<ShopApplyVo>

    /**
     * price is a Double form field, and marginOutMoney below reads a MoneyVo for the same
     * purchaserId.
     */
    @FormUrlEncoded
    @POST("v1/margin/out")
    fun marginOut(@Field("purchaserId") purchaserId: Int,@Field("price") price: Double):Flowable<ResponseBody>

    @GET("v1/margin/out/money")
    fun marginOutMoney(@Query("purchaserId") purchaserId: Int):Flowable<MoneyVo>

    /**
     * Posts a transfer to the rate path. addMarginRate below takes the same six fields but posts
     * them to the margin path.
     */
    @FormUrlEncoded
    @POST("v1/rate/add/rate")
    fun newTransfer(@Field("purchaserId") purchaserId: Int,
                    @Field("transferTime") transferTime: Long,
                    @Field("price") price: Double, @Field("remark") remark: String,
                    @Field("annex") annex: String,
                    @Field("accountType") accountType: Int):Flowable<ResponseBody>

    /**
     * Form body of orderId, totalPrice and goodsSpec, with goodsSpec passed as a pre-built String.
     */
    @FormUrlEncoded
    @POST("v1/order/receipt/order")
    fun receiptOrder(@Field("orderId")orderId: Int,@Field("totalPrice")totalPrice: Double,
                     @Field("goodsSpec")goodsSpec:String):Flowable<ResponseBody>

    @FormUrlEncoded
    @POST("v1/margin/add/rate")
    fun addMarginRate(@Field("purchaserId") purchaserId: Int, @Field("transferTime")transferTime:Long,
                      @Field("price") price: Double,
                      @Field("remark") remark: String,
                      @Field("annex") annex: String,@Field("accountType") accountType: Int):
            Flowable<ResponseBody>

    /**
     * A PUT with an empty body. The reason travels as a query parameter, so it is percent-encoded
     * into the URL.
     */
    @PUT("v1/demand/{id}/cancel")
    fun cancelDemand(@Path("id")id: Int,@Query("reason") reason: String):Flowable<ResponseBody>

    @PUT("v1/demand/order/{id}/acceptance")
    fun acceptance(@Path("id")id: Int):Flowable<ResponseBody>

    /**
     * type defaults to null and is then omitted, so getDemandOrder(id) requests the path with no
     * query string.
     */
    @GET("v1/demand/order/{id}")
    fun getDemandOrder(@Path("id")id: Int,@Query("type")type:Int?=null):Flowable<DemanBean>

    @FormUrlEncoded
    @POST("v1/clue")
    fun addClue(@Field("bannerId")bannerId:Int,@Field("userId")userId:Int):Flowable<ResponseBody>

    /**
     * Expects the body to convert into a Boolean, which only works if a converter registered on
     * the Retrofit instance can produce one from the server's reply.
     */
    @GET("v1/clue/exist")
    fun isClueExist(@Query("bannerId")bannerId:Int,@Query("userId")userId:Int):Flowable<Boolean>

    @GET("v1/demand/deal")
    fun getDemandDeal(@Query("userId")userId:Int,@Query("type")type:Int):Flowable<List<MerchantVo>>

    /**
     * Both ids are required form fields: the inquiry and the chosen inquirySupplierId.
     */
    @FormUrlEncoded
    @POST("v1/inquiry/order/inquiry")
    fun inquiryOrder(@Field("inquiryId")inquiryId: Int,
                     @Field("inquirySupplierId")inquirySupplierId:Int):Flowable<ResponseBody>

    @FormUrlEncoded
    @POST("v1/inquiry/jixu")
    fun jixuInquiry(@Field("inquiryId")inquiryId: Int):Flowable<ResponseBody>

    /**
     * Only the inquiryId is sent. inquiryDelay has the same shape as jixuInquiry just above but
     * posts to a different path.
     */
    @FormUrlEncoded
    @POST("v1/inquiry/delay")
    fun inquiryDelay(@Field("inquiryId")inquiryId: Int):Flowable<ResponseBody>

    /**
     * A PUT carrying thirteen non-null query parameters and an empty body, so goodsSpec and remark
     * are percent-encoded into the URL and make it long.
     */
    @PUT("/v1/inquiry/add")
    fun createInquiry(@Query("purchaserId")purchaserId:Int,           //采购商id
                      @Query("type")type:Int,  //采购类型 1-现货 2-期货 3-赊购
                      @Query("dealType")dealType:Int, //交易方式 1-我下单 2-厂商下单
                      @Query("purchaserType")purchaserType:Int,   //1-无需购买保证金 0-需购买保证金
                      @Query("referenceTotal")referenceTotal:Double,  //参考总金额
                      @Query("hopeTotal")hopeTotal:Double,  //期望总金额
                      @Query("remark")remark:String,  //备注
                      @Query("addressId")addressId:Int,  //收货地址id
                      @Query("deliveryTime")deliveryTime:Long,  //期望交货日期
                      @Query("orderSupplierId")orderSupplierId:Int, //物流所属供应商id
                      @Query("shopId")shopId:Int,  //平台下单时的交货商id
                      @Query("area")area:String,  //收货地址位置信息
                      @Query("goodsSpec")goodsSpec:String):Flowable<InquiryDetails>

    @GET("v1/inquiry/judge")
    fun inquiryJudge(@Query("purchaserId")purchaserId:Int,
                     @Query("offerTotal")offerTotal: Double,
                     @Query("inquiryId")inquiryId:Int,@Query("offerId")offerId:Int):Flowable<OrderDetermineVo>

    @GET("v1/goods/unit")
    fun getGoodsUnit(@Query("supplierId")supplierId:Int): Flowable<List<UnitVo>>

    /**
     * addGoodsUnit posts a unit name for a supplier, and delGoodsUnit below removes one by path id
     * with an empty POST body. getGoodsUnit lists the units.
     */
    @FormUrlEncoded
    @POST("v1/goods/unit")
    fun addGoodsUnit(@Field("name")name:String,@Field("supplierId")supplierId:Int):
            Flowable<ResponseBody>

    @POST("v1/goods/unit/del/{id}")
    fun delGoodsUnit(@Path("id")id:Int):Flowable<ResponseBody>
    /**
     * All three filters are nullable and dropped when null. getGoodsNum(null, null, null) sends no
     * query string at all.
     */
    @GET("v1/goods/num")
    fun getGoodsNum(@Query("name")name:String?,@Query("supplierId")supplierId:Int?,
                    @Query("cateId")cateId:Int?): Flowable<GoodsNumVo>

    /**
     * Either id may be null and is then omitted, so the caller chooses which side's values the
     * request carries.
     */
    @GET("v1/contract/model")
    fun getModel(@Query("supplierId")supplierId: Int?,
                 @Query("purchaserId")purchaserId: Int?):Flowable<ModelVo>

    /**
     * All three ids are nullable and are omitted when null.
     */
    @GET("v1/contract/order")
    fun getOrderContract(@Query("orderId")orderId: Int?,
                    @Query("supplierId")supplierId: Int?,
                    @Query("purchaserId")purchaserId: Int?):Flowable<List<ContractList>>

    @GET("v1/users/{uid}/quota/application")
    fun quotaApplication(@Path("uid") uid:Int):Flowable<QuotaResult>

    @FormUrlEncoded
    @POST("v1/offer/orders")
    fun acceptOfferOrder(@Field("offerId")offerId: Int):Flowable<ResponseBody>

    @PUT("v1/demand/order/{id}/requestPayment")
    fun requestPayment(@Path("id")id:Int):Flowable<ResponseBody>

    @FormUrlEncoded
    @POST("v1/order/complete/order")
    fun completeOrder(@Field("orderId")orderId: Int):Flowable<ResponseBody>

    /**
     * The relative path "query" carries no version prefix and is appended directly to the base
     * URL's path.
     */
    @GET("query")
    fun fetchMsg(): Flowable<MsgVo>

    /**
     * Sends the old and new passwords as form fields, with userId in the path.
     */
    @FormUrlEncoded
    @POST("v1/users/{userId}/password")
    fun resetPassword(@Path("userId") userId:Int,@Field("oldPassword") oldPassword: String,
                      @Field("password") password:String):Flowable<ResponseBody>

    /**
     * hopePrice and deliveryNum are Strings rather than numbers, so they are sent exactly as the
     * caller formats them. The result is decoded into a SeekVo.
     */
    @FormUrlEncoded
    @POST("v1/seek")
    fun setSeek(@Field("name") name: String,@Field("des") des:String,
                @Field("deliveryTimeType") deliveryTimeType:Int,@Field("purchaserId") purchaserId:Int,
                @Field("deliveryNum") deliveryNum:String,@Field("hopePrice") hopePrice:String,
                @Field("picture") picture:String):Flowable<SeekVo>

    @GET("v1/seek")
    fun getSeek(@Query("id")id:Int):Flowable<SeekVo>

    /**
     * status defaults to null; when omitted, only purchaserId is sent.
     */
    @GET("v1/seek/list")
    fun getSeekList(@Query("purchaserId") purchaserId: Int,@Query("status") status: Int?=null): Flowable<List<SeekVo>>

    /**
     * Both the id and the reason are required form fields.
     */
    @FormUrlEncoded
    @POST("v1/seek/close")
    fun closeSeek(@Field("id")id: Int,@Field("reason")reason: String):Flowable<ResponseBody>
}
