/*
 * Holds one spec line item with every field nullable, and lets Android pass it through a Parcel.
 * writeToParcel and CREATOR.createFromParcel must follow the same field order. Each nullable
 * number is written as a 1/0 presence flag, and its value follows only when the flag is 1. Strings
 * go through writeString, which records null itself, and BigDecimal amounts go through
 * writeSerializable. Reading takes back exactly the same sequence, so adding or reordering a field
 * means changing both methods together.
 */
package com.garvonix.zhuling.pojo

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Spec(
    val created: Long? = null,
    val deleted: Int? = null,
    val demandId: Int? = null,
    val goodId: Int? = null,
    val goodsName: String? = null,
    val id: Int? = null,
    val num: Int? = null,
    val price: BigDecimal? = null,
    val sku: String? = null,
    val specName: String? = null,
    val totalPrice: BigDecimal? = null,
    val unit: String? = null,
    val img: String? = null,
    val updated: Long? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag comes first: 1 followed by the value, or a lone 0. For example, created = null
        // writes only the int 0, and the next flag written belongs to deleted.
        if (created != null) {
            dest.writeInt(1)
            dest.writeLong(created)
        } else dest.writeInt(0)
        if (deleted != null) {
            dest.writeInt(1)
            dest.writeInt(deleted)
        } else dest.writeInt(0)
        if (demandId != null) {
            dest.writeInt(1)
            dest.writeInt(demandId)
        } else dest.writeInt(0)
        if (goodId != null) {
            dest.writeInt(1)
            dest.writeInt(goodId)
        } else dest.writeInt(0)
        // No presence flag is written here because writeString records null itself, and readString
        // returns it.
        dest.writeString(goodsName)
        if (id != null) {
            dest.writeInt(1)
            dest.writeInt(id)
        } else dest.writeInt(0)
        if (num != null) {
            dest.writeInt(1)
            dest.writeInt(num)
        } else dest.writeInt(0)
        // The BigDecimal is stored as a Serializable, and null is accepted. createFromParcel reads
        // it back with readSerializable and casts it to BigDecimal?.
        dest.writeSerializable(price)
        dest.writeString(sku)
        dest.writeString(specName)
        dest.writeSerializable(totalPrice)
        dest.writeString(unit)
        dest.writeString(img)
        if (updated != null) {
            dest.writeInt(1)
            dest.writeLong(updated)
        } else dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<Spec> {
        override fun createFromParcel(parcel: Parcel): Spec {
            return Spec(
                created = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readLong()
                },
                deleted = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt()
                },
                demandId = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt()
                },
                goodId = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt()
                },
                goodsName = parcel.readString(),
                id = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt()
                },
                num = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt()
                },
                price = parcel.readSerializable() as BigDecimal?,
                sku = parcel.readString(),
                specName = parcel.readString(),
                totalPrice = parcel.readSerializable() as BigDecimal?,
                unit = parcel.readString(),
                img = parcel.readString(),
                updated = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readLong()
                }
            )
        }

        /**
         * Parcelable.Creator requires this; it returns an array of the given size filled with
         * nulls.
         */
        override fun newArray(size: Int): Array<Spec?> {
            return arrayOfNulls(size)
        }
    }
}
