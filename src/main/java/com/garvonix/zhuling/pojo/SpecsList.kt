/*
 * Non-null spec record that is parcelled as a fixed positional sequence of primitives and strings.
 * number and expectPrice default to 0. Because no field names or null flags are stored,
 * writeToParcel and createFromParcel must list fields in the same order.
 */
package com.garvonix.zhuling.pojo

import android.os.Parcel
import android.os.Parcelable

data class SpecsList(
    var id: Int,
    var name: String,
    var price: Double,
    var goodsId: Int,
    var sku: String,
    var created: Long,
    var updated: Long,
    var deleted: Int,
    var number: Int = 0,
    var expectPrice: Double = 0.0, // 期望报价
): Parcelable {
    /**
     * All fields are non-null, so each one is written directly, with no presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeDouble(price)
        parcel.writeInt(goodsId)
        parcel.writeString(sku)
        parcel.writeLong(created)
        parcel.writeLong(updated)
        parcel.writeInt(deleted)
        parcel.writeInt(number)
        parcel.writeDouble(expectPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpecsList> {
        override fun createFromParcel(parcel: Parcel): SpecsList {
            // The arguments are positional and mirror the write order. The casts to String depend
            // on name and sku never being written as null.
            return SpecsList(
                parcel.readInt(),
                parcel.readString() as String,
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString() as String,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<SpecsList?> {
            return arrayOfNulls(size)
        }
    }
}
