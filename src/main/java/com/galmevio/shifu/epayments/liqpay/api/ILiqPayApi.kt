/*
 * Callers build a parameter map with createCheckoutParams or createCheckStatusParams, then send
 * createBase64Data and createSignature of that same map as the two form fields. request decodes a
 * status reply, while checkout keeps the raw response. Both helper maps stamp version 3.
 */
package com.galmevio.shifu.epayments.liqpay.api

import android.util.Base64
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.security.MessageDigest

/**
 * The LiqPay API. Each call sends the base64 of its JSON parameters as data, signed with the merchant's
 * private key.
 */
interface ILiqPayApi {

    /**
     * Gson fills status by its field name and redirect_to, which may be absent, through the
     * annotation.
     */
    class Status(
        val status: String,
        @SerializedName("redirect_to")
        val redirectTo: String?
    )

    @FormUrlEncoded
    @POST("api/request")
    fun request(@Field("data") data: String, @Field("signature") signature: String): Single<Status>

    /**
     * LiqPay answers with a redirect to the payment page, so the last request's URL is the page to open.
     */
    @FormUrlEncoded
    @POST("api/3/checkout")
    fun checkout(@Field("data") data: String, @Field("signature") signature: String): Single<Response<ResponseBody>>

    companion object {
        const val BASE_URL = "https://www.liqpay.ua/"
        private const val VERSION = "3"

        val ALLOWED_CARD_NETWORKS = listOf("MASTERCARD", "VISA")

        fun base64(text: String): String = base64(text.toByteArray())

        /**
         * NO_WRAP keeps the output on one line, with no newline inserted every 76 characters.
         */
        private fun base64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

        /**
         * Only the parameters that are not null are sent.
         */
        fun createCheckoutParams(
            publicKey: String, orderId: String, amount: String, description: String,
            currency: String?, language: String?, resultUrl: String?, action: String?,
            paytype: String?, paytypes: String?, phone: String?, gpayToken: String?, serverUrl: String?
        ): Map<String, String> = mapOf(
            "version" to VERSION,
            "public_key" to publicKey,
            "action" to (action ?: "pay"),
            "amount" to amount,
            "currency" to (currency ?: "UAH"),
            "description" to description,
            "order_id" to orderId,
            "language" to language,
            "result_url" to resultUrl,
            "paytype" to paytype,
            "paytypes" to paytypes,
            "phone" to phone,
            "gpay_token" to gpayToken,
            "server_url" to serverUrl
        ).filterValues { it != null }.mapValues { it.value!! }

        /**
         * The status lookup sends only these four keys, with no amount or description.
         */
        fun createCheckStatusParams(publicKey: String, orderId: String): Map<String, String> =
            mapOf("version" to VERSION, "public_key" to publicKey, "action" to "status", "order_id" to orderId)

        /**
         * Builds one JSON object from the map and base64-encodes its UTF-8 text.
         */
        fun createBase64Data(params: Map<String, String>): String = base64(JSONObject(params).toString())

        /**
         * The signature is the base64 of the SHA-1 digest of privateKey + data + privateKey, where
         * data is the same string createBase64Data returns. SHA-1 yields 20 bytes, so the result
         * is 28 characters.
         */
        fun createSignature(params: Map<String, String>, privateKey: String): String {
            val signed = privateKey + createBase64Data(params) + privateKey
            return base64(MessageDigest.getInstance("SHA-1").digest(signed.toByteArray()))
        }
    }
}
