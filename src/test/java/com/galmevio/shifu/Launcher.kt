package com.galmevio.shifu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import com.galmevio.shifu.view.activity.MainActivity
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app here, with Robolectric as the device: creates the launcher activity as a device does,
 * lets it load, prints the texts on the screen and saves the screen as target/screen.png. Not one of the
 * tests; the README gives its command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = activity.window.decorView
        val message = { activity.findViewById<TextView>(R.id.message)?.text?.isNotEmpty() == true }
        waitFor { activity.findViewById<GridView>(R.id.promotions)?.childCount ?: 0 > 0 || message() }
        repeat(100) {
            Thread.sleep(10)
            waitFor { true }
        }
        texts(screen).forEach(::println)
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        File("target/screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
