/*
 * Holds one spec entry of a cart item and flattens it into a Parcel so that CartList can write it
 * inside its list. All fourteen constructor properties are written in declaration order.
 * createFromParcel passes its reads by position to the constructor in that same order, so changing
 * one side alone shifts every later value. No field here uses a null-presence flag.
 */
package com.garvonix.zhuling.pojo

import android.os.Parcel
import android.os.Parcelable

/**
 *@Description 规格
 */
data class CartSpecVos(
    var id: Int,
    var name: String,
    var price: Double,
    var num: Int,
    var isSelect: Boolean = false,
    var isFrist: Int = 2,
    var isHide: Boolean = false,
    var isShopSelect: Boolean = true,
    var img: String = "",
    var unit: String = "",
    var shopName: String = "",
    var shopId: Int = 0,
    var goodsName: String = "",
    var expectPrice: Double = 0.0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * No length or type marker is written, so CartList depends on this exact sequence to find
     * where the next element starts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeDouble(price)
        parcel.writeInt(num)
        // Booleans become 1 or 0, while isFrist is written as its raw int value.
        parcel.writeInt(if (isSelect) 1 else 0)
        parcel.writeInt(isFrist)
        parcel.writeInt(if (isHide) 1 else 0)
        parcel.writeInt(if (isShopSelect) 1 else 0)
        parcel.writeString(img)
        parcel.writeString(unit)
        parcel.writeString(shopName)
        parcel.writeInt(shopId)
        parcel.writeString(goodsName)
        parcel.writeDouble(expectPrice)
    }

    companion object CREATOR : Parcelable.Creator<CartSpecVos> {
        override fun createFromParcel(parcel: Parcel): CartSpecVos {
            // Kotlin evaluates arguments left to right, which lines up the positional reads with
            // the constructor parameters. Null strings fall back to empty strings.
            return CartSpecVos(
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<CartSpecVos?> {
            return arrayOfNulls(size)
        }


    }
}
