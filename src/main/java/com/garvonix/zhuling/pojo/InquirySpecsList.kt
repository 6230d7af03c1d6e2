/*
 * Carries one inquiry spec row (goods, spec, unit, prices and quantities) and flattens it to an
 * Android Parcel so it can be passed between components. writeToParcel and
 * Creator.createFromParcel must handle the same values in the same order, so adding, removing or
 * reordering a field means changing both.
 */
package com.garvonix.zhuling.pojo

import android.os.Parcel
import android.os.Parcelable

data class InquirySpecsList(
    var id: Int,
    var img: String,
    var goodsName: String,
    var specName: String,
    var unit: String,
    var referencePrice: Double,
    var hopePrice: Double,
    var offerPrice: Double?,
    var expectPrice: Double? = 0.0,
    var num: Int,
    var realNum: Int?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(img)
        parcel.writeString(goodsName)
        parcel.writeString(specName)
        parcel.writeString(unit)
        parcel.writeDouble(referencePrice)
        parcel.writeDouble(hopePrice)
        // Nullable values are prefixed with a presence flag
        if (offerPrice != null) {
            parcel.writeInt(1)
            parcel.writeDouble(offerPrice!!)
        } else {
            parcel.writeInt(0)
        }

        // Same flag-then-value layout as offerPrice. For example, offerPrice null and expectPrice
        // 2.5 write 0, 1, 2.5.
        if (expectPrice != null) {
            parcel.writeInt(1)
            parcel.writeDouble(expectPrice!!)
        } else {
            parcel.writeInt(0)
        }
        // num is not nullable, so it has no flag, but it must stay between the expectPrice and
        // realNum blocks to match the read order.
        parcel.writeInt(num)
        if (realNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(realNum!!)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * 0 declares that the parcel contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<InquirySpecsList> {
        override fun createFromParcel(parcel: Parcel): InquirySpecsList {
            return InquirySpecsList(
                id = parcel.readInt(),
                img = parcel.readString()!!,
                goodsName = parcel.readString()!!,
                specName = parcel.readString()!!,
                unit = parcel.readString()!!,
                referencePrice = parcel.readDouble(),
                hopePrice = parcel.readDouble(),
                offerPrice = if (parcel.readInt() != 0) parcel.readDouble() else null,
                expectPrice = if (parcel.readInt() != 0) parcel.readDouble() else null,
                num = parcel.readInt(),
                realNum = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<InquirySpecsList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InquirySpecsList> = Creator()
    }
}
