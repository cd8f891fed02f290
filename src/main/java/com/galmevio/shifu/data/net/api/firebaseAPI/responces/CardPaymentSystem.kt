/*
 * Holds card payment settings: optional WayForPay merchant credentials and an optional Monobank
 * token, both null by default. The nested LiqPay key pair is Parcelable and is written and read
 * back as two strings in a fixed order.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

import android.os.Parcel
import android.os.Parcelable

data class CardPaymentSystem(
    val wayForPay: WayForPay? = null,
    val monobank: Monobank? = null
) {
    data class WayForPay(
        val merchantLogin: String?,
        val merchantSecretKey: String?
    )

    data class Monobank(
        val token: String?
    )

    data class LiqPay(
        val publicKey: String,
        val privateKey: String
    ) : Parcelable {

        /**
         * Reads the public key first because writeToParcel writes it first; a missing string
         * throws on the !!.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(publicKey)
            parcel.writeString(privateKey)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LiqPay> {
            override fun createFromParcel(parcel: Parcel): LiqPay {
                return LiqPay(parcel)
            }

            override fun newArray(size: Int): Array<LiqPay?> {
                return arrayOfNulls(size)
            }
        }
    }
}
