/*
 * Drives the LiqPay payment activity against the mock server and checks the status it hands back.
 * That status can come from a card checkout page with polling, a Google Pay token sent straight to
 * LiqPay, a 3-D Secure page followed by polling, or a cancel. params() reads recorded requests in
 * the order the server received them. It checks each request's signature and decodes its JSON
 * data, so the order of the takeRequest calls in a test matters.
 */
package com.galmevio.shifu

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.view.View
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.CardPaymentSystem
import com.galmevio.shifu.epayments.liqpay.PayLiqPayActivity
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64

class PaymentTest : ServerTest() {
    /**
     * LiqPay public and private keys, phone, amount, order id and description; googlePay is off
     * unless a test copies it in.
     */
    private val data = PayLiqPayActivity.Data(
        CardPaymentSystem.LiqPay("public", "private"), "+380501234567", 250.0, "order-1", "Sushi")

    private fun pay(data: PayLiqPayActivity.Data) = Robolectric.buildActivity(
        PayLiqPayActivity::class.java, PayLiqPayActivity.newIntent(RuntimeEnvironment.getApplication(), data)).setup()

    /**
     * Every outcome, cancel and failure included, ends the activity with RESULT_OK. The status
     * travels as a string extra.
     */
    private fun finishedWith(activity: PayLiqPayActivity): String? {
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent.getStringExtra(PayLiqPayActivity.EXTRA_PAYMENT_STATUS)
    }

    /** The request's parameters, once its signature is checked. */
    private fun params(): JSONObject {
        // The body is form-encoded: pairs split on "&", each value URL-decoded.
        val form = server.takeRequest().body.readUtf8().split("&")
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        // The signature must equal Base64(SHA-1(private key + data + private key)). The data
        // itself is Base64 of the JSON parameters.
        val sha1 = MessageDigest.getInstance("SHA-1").digest("private${form["data"]}private".toByteArray())
        assertEquals(Base64.getEncoder().encodeToString(sha1), form["signature"])
        return JSONObject(String(Base64.getDecoder().decode(form["data"])))
    }

    /**
     * Makes the Google Pay sheet check that LiqPay is the gateway, with the public key as merchant
     * id, and answer with the token "gp-token".
     */
    private fun paidSheet() {
        PaymentsClient.sheet = java.util.function.Function {
            assertEquals("""{"gateway":"liqpay","gatewayMerchantId":"public"}""", JSONObject(it.toJson())
                .getJSONArray("allowedPaymentMethods").getJSONObject(0)
                .getJSONObject("tokenizationSpecification").getJSONObject("parameters").toString())
            PaymentData.fromJson("""{"paymentMethodData":{"tokenizationData":{"token":"gp-token"}}}""")
        }
    }

    /**
     * The sheet is static, so it is reset after each test; a test that expects a canceled sheet
     * would otherwise get the previous answer.
     */
    @After
    fun unpaidSheet() {
        PaymentsClient.sheet = null
    }

    @Test
    fun cardCheckoutOpensThePageAndPollsUntilSuccess() {
        // The checkout answers with a redirect to /page, whose URL the activity then opens for the
        // customer.
        answers["/api/3/checkout"] = MockResponse().setResponseCode(302).setHeader("Location", "/page")
        answers["/page"] = json("<html></html>")
        answers["/api/request"] = json("""{"status":"success"}""")
        val activity = pay(data).get()

        assertEquals("success", finishedWith(activity))
        // The first request recorded is the checkout, with amount, order id, allowed pay types and
        // phone.
        val checkout = params()
        assertEquals(listOf("pay", "250.0", "order-1", "card, gpay, privat24", "+380501234567"),
            listOf("action", "amount", "order_id", "paytypes", "phone").map { checkout[it] })
        // The redirect target, resolved against the server's URL, is what the activity opens.
        assertEquals(server.url("/page").toString(), shadowOf(activity).nextStartedActivity.dataString)
        // Skips the request made between the checkout and the status poll, so that the next
        // params() reads the poll.
        server.takeRequest()
        assertEquals("status", params()["action"])
    }

    @Test
    fun cardPaymentThatFailsEndsAtOnce() {
        answers["/api/3/checkout"] = MockResponse().setResponseCode(302).setHeader("Location", "/page")
        answers["/page"] = json("<html></html>")
        answers["/api/request"] = json("""{"status":"failure"}""")
        assertEquals("failure", finishedWith(pay(data).get()))
    }

    @Test
    fun cancelHandsBackCanceledAndTheDataSurvivesARestart() {
        val controller = pay(data)
        val saved = Bundle()
        controller.saveInstanceState(saved)
        val parcel = Parcel.obtain()
        saved.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The class loader must be set before reading the Parcelable back from a Bundle rebuilt
        // from a parcel, or the Data class could not be found.
        val restored = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = data.javaClass.classLoader }
        assertEquals(data, restored.getParcelable<PayLiqPayActivity.Data>("data"))

        // Cancel ends the activity before any checkout is answered.
        controller.get().findViewById<View>(R.id.buttonCancel)!!.performClick()
        assertEquals("canceled", finishedWith(controller.get()))
    }

    @Test
    fun googlePayTokenIsSentToLiqPayAndSuccessEnds() {
        paidSheet()
        answers["/api/request"] = json("""{"status":"success"}""")
        assertEquals("success", finishedWith(pay(data.copy(googlePay = true)).get()))
        // The Google Pay token reaches LiqPay Base64-encoded, in gpay_token.
        assertEquals(Base64.getEncoder().encodeToString("gp-token".toByteArray()), params()["gpay_token"])
    }

    @Test
    fun googlePay3dsOpensThePageAndPolls() {
        paidSheet()
        // A 3ds_verify answer makes the activity open redirect_to and then keep polling.
        answers["/api/request"] = json("""{"status":"3ds_verify","redirect_to":"https://bank.example/3ds"}""")
        val activity = pay(data.copy(googlePay = true)).get()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("https://bank.example/3ds", shadowOf(activity).nextStartedActivity.dataString)

        // The poll answer changes only after the page has opened; "wait_accept" ends the payment
        // too.
        answers["/api/request"] = json("""{"status":"wait_accept"}""")
        assertEquals("wait_accept", finishedWith(activity))
    }

    @Test
    fun canceledGooglePaySheetHandsBackCanceled() {
        // With no sheet set, the sheet's task is canceled, and the activity hands back "canceled".
        assertEquals("canceled", finishedWith(pay(data.copy(googlePay = true)).get()))
    }
}
