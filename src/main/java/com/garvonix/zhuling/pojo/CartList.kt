/*
 * Moves one cart entry, with its shop fields and its list of CartSpecVos entries, across Android
 * Parcel boundaries. writeToParcel writes the fields in a fixed order, and createFromParcel reads
 * them back in exactly that order. Any field that is added, removed or reordered must change both
 * methods together. The nested list is stored as a count followed by each element's own fields,
 * and it is rebuilt through CartSpecVos.CREATOR.
 */
package com.garvonix.zhuling.pojo

import android.os.Parcel
import android.os.Parcelable

data class CartList(
    var id: Int,
    var shopName: String,
    var shopId: Int?,
    var goodsName: String,
    var imgs: String,
    var img: String,
    var goodsId: Int,
    var unit: String,
    var expectPrice: Double?,
    var isSelectAll: Boolean = false,

    var cartSpecVos: List<CartSpecVos>,
    var cartSpecId: Int = 0
) : Parcelable {
    /**
     * Returns no special-content flags, because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The reader turns a null string into an empty string, so these writes pair with the `?:
        // ""` reads below.
        parcel.writeString(shopName)

        // Nullable values are written with a presence flag first
        if (null != shopId) {
            parcel.writeInt(1)
            parcel.writeInt(shopId!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(goodsName)
        parcel.writeString(imgs)
        parcel.writeString(img)
        parcel.writeInt(goodsId)
        parcel.writeString(unit)

        // For example, expectPrice 12.5 writes 1 and then 12.5, while null writes only 0, so the
        // reader takes one or two values depending on the flag.
        if (null != expectPrice) {
            parcel.writeInt(1)
            parcel.writeDouble(expectPrice!!)
        } else {
            parcel.writeInt(0)
        }
        // Booleans are written as 1 or 0, and the reader counts any nonzero value as true.
        parcel.writeInt(if (isSelectAll) 1 else 0)

        // The size goes before the elements so the reader knows how many to read. Elements carry
        // no type tag, so the reader must use CartSpecVos.CREATOR directly.
        parcel.writeInt(cartSpecVos.size)
        for (vos in cartSpecVos) {
            vos.writeToParcel(parcel, 0)
        }
        // cartSpecId comes after the whole list, so it is read only after every element has been
        // consumed.
        parcel.writeInt(cartSpecId)
    }

    companion object CREATOR : Parcelable.Creator<CartList> {
        override fun createFromParcel(parcel: Parcel): CartList {
            val id = parcel.readInt()
            val shopName = parcel.readString() ?: ""

            val shopId: Int? =
                if (parcel.readInt() != 0) {
                    // This runs only when the flag is nonzero. A flag of 0 means no value follows,
                    // which gives a null shopId.
                    parcel.readInt()
                } else {
                    null
                }

            val goodsName = parcel.readString() ?: ""
            val imgs = parcel.readString() ?: ""
            val img = parcel.readString() ?: ""
            val goodsId = parcel.readInt()
            val unit = parcel.readString() ?: ""

            val expectPrice: Double? =
                if (parcel.readInt() != 0) {
                    parcel.readDouble()
                } else {
                    null
                }
            val isSelectAll = parcel.readInt() != 0

            val vosSize = parcel.readInt()
            val vosList = ArrayList<CartSpecVos>(vosSize)

            // This loop runs vosSize times, for example 3, 2, 1 when the size is 3, and a size of
            // 0 reads nothing. Elements are appended in read order, so the list order is kept.
            for (i in vosSize downTo 1) {
                vosList.add(CartSpecVos.CREATOR.createFromParcel(parcel))
            }
            val cartSpecId = parcel.readInt()
            return CartList(
                id,
                shopName,
                shopId,
                goodsName,
                imgs,
                img,
                goodsId,
                unit,
                expectPrice,
                isSelectAll,
                vosList,
                cartSpecId
            )
        }

        /**
         * Array slots start as null for the framework to fill.
         */
        override fun newArray(size: Int): Array<CartList?> {
            return arrayOfNulls(size)
        }

    }
}
