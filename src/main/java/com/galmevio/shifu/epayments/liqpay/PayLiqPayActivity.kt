/*
 * Runs a LiqPay payment for one order described by a Data extra, and hands a status string back to
 * the caller. onCreate reads Data from the saved state or the launching intent. beginCheckout then
 * shows a progress dialog and takes one of two paths: a signed card checkout whose page opens in a
 * browser, or a Google Pay sheet whose token is sent to LiqPay in onActivityResult. Once a browser
 * page is open, checkStatus polls LiqPay every half second until a final status arrives. Outcomes
 * are reported through returnStatusAndFinish, and all Rx work lives in one composite disposable
 * released in onDestroy.
 */
package com.galmevio.shifu.epayments.liqpay

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.github.salomonbrys.kodein.instance
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest
import com.ithinkers.avocadosushi.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.CardPaymentSystem
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.epayments.GooglePayUtil
import com.galmevio.shifu.epayments.liqpay.api.ILiqPayApi

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class PayLiqPayActivity : AppCompatActivity() {

    companion object {

        /**
         * Status strings compared against LiqPay responses; the same strings are handed back to
         * the caller under EXTRA_PAYMENT_STATUS.
         */
        const val STATUS_SUCCESS = "success"
        const val STATUS_HOLD_WAIT = "hold_wait"
        const val STATUS_WAIT_ACCEPT = "wait_accept"
        const val STATUS_FAILURE = "failure"
        const val STATUS_REVERSED = "reversed"
        /**
         * canceled and error are produced by this activity itself: canceled for the cancel button
         * or a dismissed Google Pay sheet, error for failed requests or unexpected responses.
         */
        const val STATUS_CANCEL = "canceled"
        /**
         * Used for a poll request that failed inside checkStatus; the filter there drops it, so
         * polling continues instead of finishing.
         */
        const val STATUS_UNKNOWN = "unknown"
        const val STATUS_ERROR = "error"

        private const val ARG_DATA = "data"
        /**
         * Passed to AutoResolveHelper so that the Google Pay result comes back through
         * onActivityResult.
         */
        private const val GOOGLE_PAY_REQUEST_CODE = 1

        /**
         * Key of the status string in the result intent; the result code itself is always
         * RESULT_OK.
         */
        const val EXTRA_PAYMENT_STATUS = "status"

        const val CHROME = "com.android.chrome"

        /**
         * The caller must start this intent for a result to receive the status; without a Data
         * extra onCreate throws.
         */
        fun newIntent(context: Context, data: Data): Intent {
            val intent = Intent(context, PayLiqPayActivity::class.java)
            intent.putExtra(ARG_DATA, data)
            return intent
        }

        const val EAPI = "EAPI_"

        /**
         * Runs the installed-app check on the io scheduler and delivers the answer on the main
         * thread, so subscribers may touch views.
         */
        fun isGooglePayReadyToPay(context: Context): Single<Boolean> {
            return GooglePayUtil.isAppInstalled(context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }

    private var data: Data? = null
    @BindView(R.id.webView)
    lateinit var webView: WebView

    /**
     * Resolved from the Kodein container when the activity object is constructed.
     */
    protected val api: ILiqPayApi = KodeinX.kodein.instance()

    private var progressDialog: ProgressDialog? = null

    /**
     * Holds every request and the polling stream; it is disposed in onDestroy and also once
     * polling delivers a final status.
     */
    private val disposable = RxCompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.galmevio.shifu.R.layout.activity_unipay)

        // Saved state takes priority over intent extras, so a recreated activity keeps the Data it
        // was saved with.
        val bundle = savedInstanceState ?: intent.extras
        bundle?.let {
            data = it.getParcelable(ARG_DATA)
        }

        // Throws IllegalArgumentException when neither bundle carried Data; every later data!!
        // relies on this check.
        require(data != null)

        // Must bind before beginCheckout, because any path can reach returnStatusAndFinish, which
        // touches webView.
        ButterKnife.bind(this)

        beginCheckout()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DATA, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only an OK result with an intent carries payment data. A cancelled sheet maps to
        // canceled, and anything else, including OK without an intent, maps to error.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            val paymentJson = GooglePayUtil.convertFromIntent(intent)

            if (paymentJson == null) {
                returnStatusAndFinish(STATUS_ERROR)
                return
            }

            val publicKey = data!!.liqPay.publicKey
            val sum = data!!.sum.toString()
            // The Google Pay token is pulled out of the payment JSON and Base64-encoded before it
            // goes into the checkout parameters.
            val token = ILiqPayApi.base64(GooglePayUtil.getTokenFromJSON(paymentJson))
            val orderId = data!!.orderId

            val map = ILiqPayApi.createCheckoutParams(publicKey, orderId, sum, data!!.description,
                null, null, null, null, "card, gpay, privat24", null, null, token, null)


            // This local data shadows the Data field, so the field is reached as this.data from
            // here on; the map is encoded and signed with the private key.
            val data = ILiqPayApi.createBase64Data(map)
            val signature = ILiqPayApi.createSignature(map, this.data!!.liqPay.privateKey)

            disposable.add(api.request(data, signature).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (it.status == STATUS_SUCCESS) {
                    returnStatusAndFinish(it.status)
                } else if (it.status == "3ds_verify") {
                    val redirectTo = it.redirectTo!!
                    showWebPage(redirectTo, this.data!!.orderId)
                } else {
                    AppLogger.log("google pay error - incorrect status ${it.status}")
                    returnStatusAndFinish(STATUS_ERROR)
                }
            }, {
                AppLogger.e(it)
                AppLogger.toCrashlytics(it)
                returnStatusAndFinish(STATUS_ERROR)
            }))
        } else if (resultCode == Activity.RESULT_CANCELED) {
            returnStatusAndFinish(STATUS_CANCEL)
        } else {
            AppLogger.log("wrong request code")
            AppLogger.toCrashlytics(RuntimeException("wrong request code"))
            returnStatusAndFinish(STATUS_ERROR)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling and drops any response still in flight, so no result is set after the
        // activity is gone.
        disposable.dispose()
    }

    @OnClick(R.id.buttonCancel)
    fun onBtnCancelClick() {
        returnStatusAndFinish(STATUS_CANCEL)
    }

    private fun beginCheckout() {

        // The dialog stays up until showWebPage hides it or the activity finishes.
        showProgress()

        if (data!!.googlePay) {
            payGooglePay()
        } else {
            payCard()
        }
    }

    private fun payCard() {
        val publicKey = data!!.liqPay.publicKey
        val orderId = data!!.orderId
        val sum = data!!.sum.toString()
        val description = data!!.description

        // Builds card checkout parameters with the customer phone and a webhook address; they are
        // Base64-encoded and signed below.
        val map =
            ILiqPayApi.createCheckoutParams(publicKey, orderId, sum, description, null, null, null, null, null,
                "card, gpay, privat24",
                data!!.phone, null, "https://epayment.example/api/webhooks/liqpay")


        val data = ILiqPayApi.createBase64Data(map)
        val signature = ILiqPayApi.createSignature(map, this.data!!.liqPay.privateKey)

        disposable.add(api.checkout(data, signature).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Uses the URL the HTTP call finally landed on, after any redirects OkHttp followed,
            // as the page to open; the response body is not read.
            val url = it.raw().request().url().toString()
            showWebPage(url, this.data!!.orderId)
        }, {
            AppLogger.e(it)
            AppLogger.toCrashlytics(it)
            returnStatusAndFinish(STATUS_ERROR)
        }))
    }

    /**
     * Opens the Google Pay sheet. AutoResolveHelper returns its result to onActivityResult under
     * GOOGLE_PAY_REQUEST_CODE, where the token is sent to LiqPay.
     */
    private fun payGooglePay() {
        val request = IsReadyToPayRequest.fromJson(
            GooglePayUtil.getIsReadyToPayRequest().toString()
        )

        val sum = data!!.sum
        val publicKey = data!!.liqPay.publicKey

        val paymentRequest = PaymentDataRequest.fromJson(
            GooglePayUtil.getPaymentDataRequest(sum, null, publicKey,
                data!!.phone, null, ILiqPayApi.ALLOWED_CARD_NETWORKS, "liqpay").toString()
        )

        val paymentsClient = GooglePayUtil.createPaymentsClient(this)

        paymentsClient.loadPaymentData(paymentRequest).let {
            AutoResolveHelper.resolveTask(it, this, GOOGLE_PAY_REQUEST_CODE)
        }
    }

    /**
     * Opens the page in a Custom Tab pinned to Chrome when Chrome is installed, otherwise in
     * whatever app handles ACTION_VIEW. Polling starts right after launch and keeps running while
     * this activity sits in the background, because the subscription lives until a final status
     * arrives or onDestroy runs.
     */
    private fun showWebPage(data: String, id: String) {
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()

        if (isChromeInstalled()) {
            customTabsIntent.intent.setPackage(CHROME)
            customTabsIntent.launchUrl(this, Uri.parse(data))
            checkStatus(id)
            hideProgress()
        }
        else {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(data))
            startActivity(browserIntent)
            checkStatus(id)
            hideProgress()
        }
    }

    private fun checkStatus(id: String) {
        val publicKey = data!!.liqPay.publicKey

        val map = ILiqPayApi.createCheckStatusParams(publicKey, id)

        val data = ILiqPayApi.createBase64Data(map)
        val signature = ILiqPayApi.createSignature(map, this.data!!.liqPay.privateKey)

        // Poll the payment status until it is accepted, fails or is reversed, or the timeout is reached
        disposable.add(Observable.interval(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .flatMap {
                // flatMap does not wait for the previous request, so a slow reply can overlap the
                // next tick; a failed request becomes unknown instead of ending the stream.
                api.request(data, signature)
                    .map { response -> response.status }
                    .onErrorReturn { STATUS_UNKNOWN }
                    .toObservable()
            }
            .filter {
                // Only these four statuses end polling; hold_wait, unknown and any other value are
                // dropped and the next tick polls again.
                it == STATUS_SUCCESS || it == STATUS_WAIT_ACCEPT || it == STATUS_FAILURE || it == STATUS_REVERSED
            }
            .timeout(10, TimeUnit.MINUTES)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Disposing the whole composite stops the interval, so only the first final status
                // is reported.
                disposable.dispose()
                returnStatusAndFinish(it)
            }, {
                // Reached when no status passes the filter for 10 minutes (about 1200 polls at 500
                // ms each) or when the stream fails in another way; either case reports error.
                AppLogger.e(it)
                AppLogger.toCrashlytics(it)
                returnStatusAndFinish(STATUS_ERROR)
            })
        )
    }

    /**
     * Returns early if a dialog is already up, so repeated calls never stack dialogs; the dialog
     * is cancelable, so back dismisses it without stopping any request.
     */
    private fun showProgress() {
        if (progressDialog != null) {
            return
        }
        progressDialog = ProgressDialog(this)
        progressDialog!!.apply {
            setTitle(com.galmevio.shifu.R.string.please_wait)
            setMessage(getString(com.galmevio.shifu.R.string.loadings))
            setCancelable(true)
            show()
        }
    }

    private fun hideProgress() {
        progressDialog?.dismiss()
        // Clearing the field lets a later showProgress create a new dialog.
        progressDialog = null
    }

    /**
     * Reports every outcome as RESULT_OK; callers must read EXTRA_PAYMENT_STATUS to tell success
     * from failure or cancel.
     */
    private fun returnStatusAndFinish(status: String) {
        webView.stopLoading()
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PAYMENT_STATUS, status))
        finish()
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * is turned into false.
     */
    private fun isChromeInstalled(): Boolean {
        val pm = packageManager

        return try {
            pm.getPackageInfo(CHROME, 0)
            true
        } catch(e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Order and payment inputs carried in the launch intent and in the saved state.
     */
    data class Data(val liqPay: CardPaymentSystem.LiqPay,
                    val phone: String,
                    val sum: Double,
                    val orderId: String,
                    val description: String,
                    val statusUrl: String = "",
                    val googlePay: Boolean = false
    ) : Parcelable {

        /**
         * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
         * mirrored in the other; googlePay travels as an int, 1 for true and 0 for false.
         */
        constructor(parcel: Parcel) : this(
            CardPaymentSystem.LiqPay.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            liqPay.writeToParcel(parcel, flags)
            parcel.writeString(phone)
            parcel.writeDouble(sum)
            parcel.writeString(orderId)
            parcel.writeString(description)
            parcel.writeString(statusUrl)
            parcel.writeInt(if (googlePay) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so that Kotlin emits the static CREATOR field Android looks up when
         * unparcelling Data.
         */
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
