package com.galmevio.shifu

import android.os.Looper
import com.squareup.picasso.PicassoProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the app with one MockWebServer as Poster, the Firebase database and LiqPay; `answers` maps a
 * path prefix to the response.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    val server = MockWebServer()
    val answers = LinkedHashMap<String, MockResponse>()

    @Before
    fun startServers() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                answers.entries.firstOrNull { request.path.startsWith(it.key) }?.value ?: MockResponse().setResponseCode(404)
        }
        server.start()
        listOf("poster", "firebase", "liqpay").forEach { System.setProperty("$it.url", server.url("/").toString()) }
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun stopServers() = server.shutdown()

    fun json(body: String): MockResponse = MockResponse().setBody(body)
}

/**
 * Runs the main looper, and the clock with it, until condition holds.
 */
fun waitFor(condition: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out")
}
