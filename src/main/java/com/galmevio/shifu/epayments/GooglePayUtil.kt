/*
 * Besides building the two requests, it checks for the installed Google Pay app, creates a
 * production-environment PaymentsClient for an activity, and pulls the gateway token out of
 * returned payment data. Both requests start from baseRequest (API version 2.0) and share
 * cardPaymentMethod, so they offer the same authentication methods, PAN only and 3DS cryptogram.
 * The payment request adds tokenization, price and merchant info.
 */
package com.galmevio.shifu.epayments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.galmevio.shifu.epayments.liqpay.api.ILiqPayApi
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import io.reactivex.Single
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Builds the JSON requests of the Google Pay API and reads its answers.
 */
object GooglePayUtil {
    private const val GOOGLE_PAY_PACKAGE = "com.google.android.apps.walletnfcrel"

    /**
     * The package lookup runs only when the Single is subscribed; an absent package throws
     * NameNotFoundException, which becomes false.
     */
    fun isAppInstalled(context: Context): Single<Boolean> = Single.fromCallable {
        try {
            context.packageManager.getPackageInfo(GOOGLE_PAY_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * The readiness request names only the card networks ILiqPayApi allows and carries no
     * tokenization spec.
     */
    fun getIsReadyToPayRequest(): JSONObject =
        baseRequest().put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod(ILiqPayApi.ALLOWED_CARD_NETWORKS)))

    /**
     * A card payment of price, tokenized by the payment gateway for its merchant gatewayMerchantId.
     */
    fun getPaymentDataRequest(
        price: Double, currencyCode: String?, gatewayMerchantId: String, phone: String?,
        merchantName: String?, allowedCardNetworks: List<String>, gateway: String
    ): JSONObject {
        val tokenization = JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put("parameters", JSONObject().put("gateway", gateway).put("gatewayMerchantId", gatewayMerchantId))
        val transaction = JSONObject()
            .put("totalPrice", String.format(Locale.US, "%.2f", price))
            .put("totalPriceStatus", "FINAL")
            .put("currencyCode", currencyCode ?: "UAH")
        return baseRequest()
            .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod(allowedCardNetworks).put("tokenizationSpecification", tokenization)))
            .put("transactionInfo", transaction)
            .put("merchantInfo", JSONObject().putOpt("merchantName", merchantName))
    }

    fun createPaymentsClient(activity: Activity): PaymentsClient = Wallet.getPaymentsClient(
        activity, Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build()
    )

    /**
     * Null when the intent carries no payment data.
     */
    fun convertFromIntent(intent: Intent): String? = PaymentData.getFromIntent(intent)?.toJson()

    /**
     * Throws JSONException if any of the three nested keys is missing.
     */
    fun getTokenFromJSON(json: String): String = JSONObject(json)
        .getJSONObject("paymentMethodData")
        .getJSONObject("tokenizationData")
        .getString("token")

    private fun baseRequest() = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    private fun cardPaymentMethod(networks: List<String>) = JSONObject()
        .put("type", "CARD")
        .put("parameters", JSONObject()
            .put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS")))
            .put("allowedCardNetworks", JSONArray(networks)))
}
