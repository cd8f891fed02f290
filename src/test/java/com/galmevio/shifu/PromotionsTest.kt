/*
 * Starts the main activity against a mock Poster and banner feed and checks the promotions grid.
 * The grid merges products marked as promoted with the banners shown for this spot, in order. The
 * class also checks the fallbacks when either source fails, and the photo resizing and placeholder
 * images. MENU is shared with ScreensTest.
 */
package com.galmevio.shifu

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.extensions.PhotoUtil
import com.galmevio.shifu.view.activity.MainActivity
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PromotionsTest : ServerTest() {

    @Before
    fun poster() {
        // Answers are matched by path prefix, so the token query is part of the key.
        answers["/menu.getProducts?token=YOUR_POSTER_API_TOKEN"] = json(MENU)
        answers["/clients.getPromotions?token=YOUR_POSTER_API_TOKEN"] = json(PROMOTIONS)
        answers["/banners.json"] = json(BANNERS)
    }

    private fun start(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Returns null until the grid has an adapter, so waitFor can wait for the first load.
     */
    private fun shown(activity: Activity): List<String>? {
        val adapter = activity.findViewById<GridView>(R.id.promotions)?.adapter ?: return null
        return (0 until adapter.count).map { (adapter.getItem(it) as Product).name }
    }

    @Test
    fun startLoadsTheMenuAndShowsMarkedPromotionsAndBannersInOrder() {
        val activity = start()
        // "Today" (order -1) comes before the California promotion, and "All week" (order 5) after
        // it. A banner with no spotId is shown.
        waitFor { shown(activity) != null }

        // Banners of another spot and unavailable ones are left out; "11" is matched, "1" is not.
        assertEquals(listOf("Today", "California", "All week"), shown(activity))
        // Menu items are grouped by category name, in their menu order. The one promoted product
        // carries the promotion's id, end date and discount value.
        val products = ProductListSingleton.getInstance()
        assertEquals(listOf("Soy sauce", "Teriyaki"), products.productList["Sauces"]!!.map { it.name })
        val california = products.promotionsList.single()
        assertEquals(listOf(true, 7, "2026-12-31", "20"),
            listOf(california.discount, california.promotionId, california.endDate, california.discountValue))
        assertFalse(products.productList["Rolls"]!!.first { it.id == "1" }.discount)
    }

    @Test
    fun bannerFailureShowsThePromotionsAlone() {
        // A failing banner feed still leaves the promotions shown.
        answers["/banners.json"] = MockResponse().setResponseCode(500)
        val activity = start()
        waitFor { shown(activity) != null }
        assertEquals(listOf("California"), shown(activity))
    }

    @Test
    fun posterFailureShowsTheError() {
        // With no answer for promotions, the dispatcher returns 404, and the screen shows the
        // promotions error text instead of a grid.
        answers.remove("/clients.getPromotions?token=YOUR_POSTER_API_TOKEN")
        val activity = start()
        val message = { activity.findViewById<TextView>(R.id.message)?.text?.toString() }
        waitFor { !message().isNullOrEmpty() }
        assertEquals(activity.getString(R.string.promotions_error), message())
    }

    @Test
    fun resizeKeepsTheAspectRatio() {
        // The longer side is scaled to 600 and the ratio kept: 1200x800 gives 600x400, 800x1200
        // gives 400x600. A 300x300 image grows to 600x600.
        val resize = PhotoUtil.ResizeTransformation(600)
        fun size(width: Int, height: Int) = resize.transform(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))!!
            .let { it.width to it.height }
        assertEquals(listOf(600 to 400, 400 to 600, 600 to 600), listOf(size(1200, 800), size(800, 1200), size(300, 300)))
    }

    @Test
    fun photosFallBackToTheLogoAndNoImage() {
        // Waits until the view holds a bitmap drawable, which is the finished image rather than a
        // placeholder still in progress.
        fun load(url: String): Bitmap {
            val view = ImageView(RuntimeEnvironment.getApplication())
            view.layoutParams = ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT)
            PhotoUtil.loadProduct(url, view)
            waitFor { view.drawable is BitmapDrawable }
            return (view.drawable as BitmapDrawable).bitmap
        }
        // An empty URL loads the logo, 240 pixels high here, checked by its centre colour.
        val logo = load("")
        assertEquals(240, logo.height)
        assertEquals(Color.rgb(46, 125, 50), logo.getPixel(120, 120))
        // A URL the server answers with 404 gives the grey no-image picture instead.
        assertEquals(Color.rgb(158, 158, 158), load(server.url("/missing.png").toString()).let { it.getPixel(it.width / 2, it.height / 2) })
    }

    companion object {
        /**
         * Four products in two categories; ids "1" and "11" differ only by a digit.
         */
        const val MENU = """{"response":[
            {"product_id":"1","product_name":"Philadelphia","category_name":"Rolls"},
            {"product_id":"11","product_name":"California","category_name":"Rolls"},
            {"product_id":"30","product_name":"Soy sauce","category_name":"Sauces"},
            {"product_id":"31","product_name":"Teriyaki","category_name":"Sauces"}]}"""
        /**
         * One promotion, for product "11" only.
         */
        const val PROMOTIONS = """{"response":[{"promotion_id":"7","products":["11"],"date_end":"2026-12-31","discount_value":"20"}]}"""
        /**
         * Four banners: no spotId, spot 2, spot 1 but unavailable, and spot 1 with a negative
         * order.
         */
        const val BANNERS = """[{"text":"All week","photo":"","order":"5"},
            {"text":"Other spot","photo":"","spotId":"2","order":"1"},
            {"text":"Hidden","photo":"","spotId":"1","available":false,"order":"2"},
            {"text":"Today","photo":"","spotId":"1","order":"-1"}]"""
    }
}
