/*
 * Parcelable gift or discount model whose fields all have defaults, and whose Sale constructor
 * builds a type 3 gift with the amount stored in parameter. writeToParcel and the Parcel
 * constructor carry only id, title, description, begin, end, available, type and useDiscountIds,
 * in the same order, so every other field comes back at its default after parceling. begin and end
 * are text in the pattern used by beginDate and endDate, which turn them into epoch milliseconds.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat

class Gift() : Parcelable {
    var discountId: String? = null

    /**
     * Reads must follow writeToParcel's order exactly; the !! holds because each string written
     * comes from a non-null property.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()!!
        title = parcel.readString()!!
        description = parcel.readString()!!
        begin = parcel.readString()!!
        end = parcel.readString()!!
        available = parcel.readInt() == 1
        type = parcel.readInt()
        useDiscountIds = parcel.readInt() == 1
    }

    var id: String = ""
    var title: String = ""
    var description: String = ""
    var begin: String = "01/07/2020/22:00"
    var end: String = "01/07/2025/22:00"
    @SerializedName("parametr")
    var parameter: String = ""

    var clientsUsed: Map<String, Boolean> = emptyMap()

    var useOneTime: Boolean = false

    /**
     * Parsed in the device's default time zone; text not matching the pattern makes parse throw
     * ParseException, since the ?: 0 only covers a null result.
     */
    val beginDate: Long
        get() {
            return SimpleDateFormat("dd/MM/yyyy/HH:mm").parse(begin)?.time ?: 0
        }
    val endDate: Long
        get() {
            return SimpleDateFormat("dd/MM/yyyy/HH:mm").parse(end)?.time ?: 0
        }

    var orderLimit: Double = 0.0

    // Only gifts of a known type (1..3) are reported as available
    var available: Boolean = false
        get() = field && type in 1..3

    var type: Int = 0

    var useDiscountIds: Boolean = false

    constructor(sale: Sale, amount: String) : this() {
        this.id = sale.discountId
        this.title = sale.name
        this.description = ""
        this.begin = "01/07/2020/22:00"
        this.end = "01/07/2025/22:00"
        this.available = sale.isActive
        this.type = 3
        this.parameter = amount
        this.useDiscountIds = false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(begin)
        parcel.writeString(end)
        parcel.writeInt(if (available) 1 else 0)
        parcel.writeInt(type)
        parcel.writeInt(if (useDiscountIds) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Gift> {
        override fun createFromParcel(parcel: Parcel): Gift {
            return Gift(parcel)
        }

        override fun newArray(size: Int): Array<Gift?> {
            return arrayOfNulls(size)
        }
    }
}
