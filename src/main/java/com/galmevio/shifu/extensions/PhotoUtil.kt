/*
 * Loads product images into an ImageView through Glide or Picasso, picking the engine from a
 * configured setting on every call. Both paths show a spinning progress drawable while loading.
 * The Picasso path also swaps empty URLs for the logo, scales the bitmap so its longer side
 * matches a target size, and rounds the corners. The full-size variant scales to 2400 and skips
 * Picasso's memory cache.
 */
package com.galmevio.shifu.extensions

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

object PhotoUtil {

    /**
     * Resolved from the Kodein container once, when the object is first used.
     */
    val mConstants: Constants = KodeinX.kodein.instance()

    fun loadProduct(url: String?, view: ImageView, isFHD: Boolean = false) {
        val circularProgressDrawable = CircularProgressDrawable(view.context)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()

        // The Glide path ignores isFHD and applies no resize or rounded corners, only the logo on
        // error.
        if (mConstants.getPhotoLoadingEngine() == 1) {
            Glide.with(view)
                    .load(url)
                    .error(R.drawable.logo)
                    .placeholder(circularProgressDrawable)
                    .into(view)
        } else {
            if (isFHD) {
                Picasso.get().safetyLoad(url).placeholder(circularProgressDrawable).productIntoFHD(view)
            } else {
                Picasso.get().safetyLoad(url).placeholder(circularProgressDrawable).productInto(view)
            }
        }

    }

    private fun RequestCreator.productInto(view: ImageView) {
        // Any height of zero or below, such as the negative MATCH_PARENT and WRAP_CONTENT values,
        // falls back to 240.
        val viewHeight = if (view.layoutParams.height <= 0) 240 else view.layoutParams.height
        transform(ResizeTransformation(viewHeight))
                .transform(RoundedCornersTransformation(25, 0))
                .error(R.drawable.no_image)
                .into(view)
    }

    private fun RequestCreator.productIntoFHD(view: ImageView) {
        // NO_CACHE keeps these large bitmaps out of the memory cache and skips looking them up
        // there.
        transform(ResizeTransformation(2400))
                .transform(RoundedCornersTransformation(25, 0))
                .error(R.drawable.logo)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(view)
    }

    fun Picasso.safetyLoad(url: String?): RequestCreator {
        // Picasso rejects an empty path with an exception, so null or empty URLs load the logo
        // drawable instead.
        return if (url.isNullOrEmpty()) {
            load(R.drawable.logo)
        } else {
            load(url)
                    .error(R.drawable.logo)
        }
    }

    class ResizeTransformation(private val maxSize: Int) : Transformation {

        override fun transform(source: Bitmap?): Bitmap? {

            if (source == null)
                return null
            val aspectRatio = source.width.toFloat() / source.height

            val width: Int
            val height: Int
            // Square images take the else branch and come out maxSize by maxSize; with maxSize
            // 240, an 800x400 source gives 240x120 and a 400x800 source gives 120x240; smaller
            // sources are scaled up.
            if (aspectRatio > 1) { //landscape
                width = maxSize
                height = (maxSize / aspectRatio).toInt()
            } else {
                height = maxSize
                width = (maxSize * aspectRatio).toInt()
            }

            val newBitmap = Bitmap.createScaledBitmap(source, width, height, true)

            // createScaledBitmap can return the source itself when the sizes already match, and
            // recycling it then would destroy the bitmap being returned; Picasso expects a
            // replaced source to be recycled.
            if (newBitmap != source) {
                source.recycle()
            }
            return newBitmap
        }

        /**
         * The key holds maxSize, so Picasso's cache tells a 240 resize from a 2400 resize of the
         * same URL.
         */
        override fun key(): String = "photoUtilResize($maxSize)"
    }
}
