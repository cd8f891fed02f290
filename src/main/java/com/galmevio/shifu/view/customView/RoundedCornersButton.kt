/*
 * Sets the background once in init, replacing any background given by the XML attributes, with a
 * GradientDrawable filled from the button colour list.
 */
package com.galmevio.shifu.view.customView

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.galmevio.shifu.R

/**
 * A button on a rounded rectangle whose colour follows the button's state.
 */
class RoundedCornersButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    init {
        background = GradientDrawable().apply {
            // Converts 24 dp to pixels: at density 2.0 the radius is 48 px.
            cornerRadius = 24 * resources.displayMetrics.density
            color = ContextCompat.getColorStateList(context, R.color.button)
        }
    }
}
