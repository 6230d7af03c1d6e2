/*
 * Carries one inquiry record between Android components by flattening it into a Parcel and
 * rebuilding it from one. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, because a Parcel stores no field
 * names. Each nullable number is preceded by an int flag. The receiver and each list entry are
 * written and read in place through their own CREATOR, and the list is preceded by its size.
 */
package com.garvonix.zhuling.pojo

import android.os.Parcel
import android.os.Parcelable
import com.garvonix.zhuling.pojo.order.RelationApiVo

data class InquiryDetails(var id: Int,
                          var inquiryNum: String,
                          var status: Int,
                          var type: Int,
                          var shopName: String?,
                          var supplierId: Int?,
                          var purchaserId: Int,
                          var referenceTotal: Double,
                          var hopeTotal: Double?,
                          var remark: String,
                          var freight: Double?,
                          var area: String,
                          var deliveryTime: Long,
                          var offerEndTime: Long?,
                          var failReason: String?,
                          var created: Long,
                          var receiver: Receiver,
                          var inquirySpecsList: MutableList<InquirySpecsList>,
                          var relationApiVo: RelationApiVo?)
    : Parcelable {
    /**
     * Named CREATOR so the Parcelable machinery can find it; reads are positional, so any change
     * to writeToParcel needs the matching change here.
     */
    companion object CREATOR : Parcelable.Creator<InquiryDetails> {
        override fun createFromParcel(parcel: Parcel): InquiryDetails {
            val id = parcel.readInt()
            val inquiryNum = parcel.readString()
            val status = parcel.readInt()
            val type = parcel.readInt()
            val shopName = parcel.readString()
            // A flag of 0 means null and no value follows; any nonzero flag means the next int is
            // the value, so 1 followed by 42 yields supplierId 42.
            val supplierId = if (parcel.readInt() != 0) parcel.readInt() else null
            val purchaserId = parcel.readInt()
            val referenceTotal = parcel.readDouble()
            val hopeTotal = if (parcel.readInt() != 0) parcel.readDouble() else null
            val remark = parcel.readString()
            val freight = if (parcel.readInt() != 0) parcel.readDouble() else null
            val area = parcel.readString()
            val deliveryTime = parcel.readLong()
            var offerEndTime: Long? = null
            if (parcel.readInt() != 0) offerEndTime = parcel.readLong()
            val failReason = parcel.readString()
            val created = parcel.readLong()
            // Read in place rather than through readParcelable, to match the direct
            // receiver.writeToParcel call, which writes no class name first.
            val receiver = Receiver.CREATOR.createFromParcel(parcel)
            val list = mutableListOf<InquirySpecsList>().apply {
                // writeToParcel writes the element count first; a count of 0 yields an empty list.
                val arraySize = parcel.readInt()
                (0 until arraySize).forEach { _ ->
                    this.add(InquirySpecsList.CREATOR.createFromParcel(parcel))
                }
            }
            val relationApiVo = parcel.readParcelable<RelationApiVo>(InquiryDetails::
            class.java.classLoader)

            // These !! checks throw if a string comes back null, which only a parcel not produced
            // by writeToParcel could cause, since these fields are non-null.
            return InquiryDetails(id, inquiryNum!!, status, type, shopName,
                supplierId, purchaserId, referenceTotal, hopeTotal, remark!!,
                freight, area!!, deliveryTime, offerEndTime, failReason,
                created, receiver, list, relationApiVo)
        }

        override fun newArray(size: Int): Array<InquiryDetails?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes here defines the layout that createFromParcel reads; flags is passed on
     * only to relationApiVo, while the receiver and the list items get 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(inquiryNum)
        parcel.writeInt(status)
        parcel.writeInt(type)
        parcel.writeString(shopName)
        // Writes 1 and then the value when one is present, or a lone 0 otherwise, which is what
        // the flag check in createFromParcel expects.
        supplierId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeInt(purchaserId)
        parcel.writeDouble(referenceTotal)
        hopeTotal?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(remark)
        freight?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(area)
        parcel.writeLong(deliveryTime)
        offerEndTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(failReason)
        parcel.writeLong(created)
        receiver.writeToParcel(parcel, 0)
        parcel.writeInt(inquirySpecsList.size)
        inquirySpecsList.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeParcelable(relationApiVo, flags)
    }
}
