/*
 * Carries one commodity's details, such as supplier, images, price and specs, and lets Android
 * pass it between components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and the parcel constructor reads them back in the same order, so the two must change together.
 * The spec list is written as a count followed by each spec's own parcel data.
 */
package com.garvonix.zhuling.pojo

import android.os.Parcel
import android.os.Parcelable

data class CommodityDetail(
    var id: Int,//商品ID
    var supplierId: Int,//供应商ID
    var supplierName: String?,//供应商名称
    var supplierMainBusiness: String?,//供应商主营业务或商品描述
    var name: String,//商品名称
    var imgs: String,//商品主图，逗号隔开
    var num: Int?,//活动总量
    var unit: String,//单位
    var categoryId: Int?,//类别ID
    var categoryStr: String?,//类别字符串
    var note: String?,//详细介绍
    var created: Long,//创建时间
    var describe: String,//描述
    var price: String,//最小值
    var isOnSale: Int?,
    var isEnable: Boolean=true,//是否允许购买
    var totalprice:Double?,
    var goodsSpecs: List<SpecsList>//规格列表
):Parcelable {
    // Nullable values are preceded by a presence flag (0 = null)
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        if(parcel.readInt()!=0){parcel.readInt()}else null,
        parcel.readString()!!,
        if(parcel.readInt()!=0){parcel.readInt()}else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        if(parcel.readInt()!=0){parcel.readInt()}else null,
        parcel.readInt() != 0,
        if(parcel.readInt()!=0){parcel.readDouble()}else null,
        mutableListOf<SpecsList>().apply {
            // Reads the count that writeToParcel wrote first and then rebuilds that many specs. A
            // count of 0 gives an empty list.
            repeat(parcel.readInt()) {
                add(SpecsList.CREATOR.createFromParcel(parcel))
            }
        }
    ) {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A parcel has no field names, so a new field needs its write here and its read in the
     * constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(supplierId)
        // writeString accepts null, so nullable strings need no presence flag.
        parcel.writeString(supplierName)
        parcel.writeString(supplierMainBusiness)
        parcel.writeString(name)
        parcel.writeString(imgs)
        // For example, num = 5 writes 1 then 5, and num = null writes only 0, which the
        // constructor turns back into null.
        if(num!=null) {
            parcel.writeInt(1)
            parcel.writeInt(num!!)
        }else parcel.writeInt(0)
        parcel.writeString(unit)
        if(categoryId!=null) {
            parcel.writeInt(1)
            parcel.writeInt(categoryId!!)
        }else parcel.writeInt(0)
        parcel.writeString(categoryStr)
        parcel.writeString(note)
        parcel.writeLong(created)
        parcel.writeString(describe)
        parcel.writeString(price)
        if(isOnSale!=null) {
            parcel.writeInt(1)
            parcel.writeInt(isOnSale!!)
        }else parcel.writeInt(0)
        // The constructor reads any non-zero value as true.
        parcel.writeInt(if (isEnable) 1 else 0)
        if(totalprice!=null) {
            parcel.writeInt(1)
            parcel.writeDouble(totalprice!!)
        }else parcel.writeInt(0)
        // The size goes first so the reader knows how many specs follow.
        parcel.writeInt(goodsSpecs.size)
        goodsSpecs.forEach {
            it.writeToParcel(parcel,0)
        }
    }

    /**
     * Android looks up the Parcelable creator by the name CREATOR, so the companion keeps that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<CommodityDetail> {
        override fun createFromParcel(parcel: Parcel): CommodityDetail {
            return CommodityDetail(parcel)
        }

        /**
         * Returns an all-null array that Android fills when it unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<CommodityDetail?> {
            return arrayOfNulls(size)
        }
    }

}
