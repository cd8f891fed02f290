/*
 * Checks the plain data models on their own, with no server involved. It covers the order body
 * that Gson sends to the order API for each POS type and payment method, and parsing an order
 * response. It also covers a Gift built from a Sale and sent through a Parcel, the fallbacks of
 * WorkingHours, and the defaults Banner and IttellAuthentication take when fields are missing.
 */
package com.galmevio.shifu

import android.os.Parcel
import com.galmevio.shifu.data.net.api.apiIThinkers.pojo.AddOrderBody
import com.galmevio.shifu.data.net.api.apiIThinkers.responses.AddOrderResponse
import com.galmevio.shifu.data.net.api.firebaseAPI.promotions.entities.Banner
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.CardPaymentSystem
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.Gift
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.IttellAuthentication
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.Sale
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.TelegramSettings
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.WorkingHours
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.FlavorConstants
import com.galmevio.shifu.view.utils.constants.PaymentMethods
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ModelsTest {
    private val gson = Gson()

    /**
     * Builds an order body for one roll, with fixed Telegram settings and message, and returns the
     * JSON tree Gson makes of it. This lets single keys be read as well as the whole string.
     */
    private fun orderConfig(constants: Constants, cards: CardPaymentSystem?, method: PaymentMethods): JsonObject {
        val body = AddOrderBody.create(listOf("roll"), constants, TelegramSettings("chat", "bot"), "call me", cards, method)
        return gson.toJsonTree(body).asJsonObject
    }

    /**
     * A Constants of the given server type with fixed URL, token and login; spotId keeps its
     * default.
     */
    private fun server(type: ServerTypes) = object : Constants() {
        override val serverType = type
        override val domainAPI = "https://pos.example"
        override val tokenAPI = "token"
        override val defaultAppLanguage = "uk"
        override val iikoTransportApiLogin = "login"
    }

    @Test
    fun orderBodyCarriesThePosTelegramAndPaymentSystem() {
        // The card system has both WayForPay and Monobank set, and the expected JSON carries only
        // the WayForPay merchant fields. The FlavorConstants values give a poster posSystem, and
        // CARD gives the paymentType "online".
        val card = orderConfig(FlavorConstants(),
            CardPaymentSystem(CardPaymentSystem.WayForPay("merchant", "secret"), CardPaymentSystem.Monobank("mono")), PaymentMethods.CARD)
        assertEquals("""{"app":"com.ithinkers.avocadosushi","orderConfig":{"posSystem":{"account":"https://demo-shop.example",""" +
            """"token":"YOUR_POSTER_API_TOKEN","system":"poster"},"telegram":{"chatId":"chat","token":"bot"},""" +
            """"paymentSystem":{"merchantAccount":"merchant","merchantSecretKey":"secret"}},""" +
            """"orderData":{"data":["roll"],"message":"call me"},"paymentType":"online","source":"app"}""", card.toString())

        // With only Monobank set, its token becomes the paymentSystem. CASH gives "offline", and
        // IIKO_TRANSPORT sends serverUrl and apiLogin with the system "iikoCloud".
        val cash = orderConfig(server(ServerTypes.IIKO_TRANSPORT), CardPaymentSystem(monobank = CardPaymentSystem.Monobank("mono")), PaymentMethods.CASH)
        assertEquals("offline", cash["paymentType"].asString)
        assertEquals("""{"serverUrl":"https://pos.example","apiLogin":"login","system":"iikoCloud"}""", cash["orderConfig"].asJsonObject["posSystem"].toString())
        assertEquals("""{"token":"mono"}""", cash["orderConfig"].asJsonObject["paymentSystem"].toString())

        // A FIREBASE server sends only the system name. With no card system, the paymentSystem key
        // is missing altogether, since Gson leaves out null fields by default.
        val firebase = orderConfig(server(ServerTypes.FIREBASE), null, PaymentMethods.CARD)["orderConfig"].asJsonObject
        assertEquals("""{"system":"eapp"}""", firebase["posSystem"].toString())
        assertNull(firebase["paymentSystem"])
    }

    @Test
    fun orderResponseIsReadFromJson() {
        // The nested orderConfig and orderData objects are read into typed fields, and a JSON null
        // email is accepted. The numeric orderData id comes back as an Int (9).
        val response = gson.fromJson("""{"app":"a","id":"5","orderIdInSystem":"77","status":"new","paymentType":"online",
            "orderConfig":{"id":"c","email":null,"posSystem":{"account":"acc","system":"poster","token":"t"},"sendToSystem":true,
            "telegram":{"chatId":"chat","token":"bot"}},"orderData":{"id":9,"orderId":5,"message":"m","data":{"items":[1]}}}""",
            AddOrderResponse::class.java)
        assertEquals(listOf("77", "poster", true, 9, "bot"), listOf(response.orderIdInSystem, response.orderConfig.posSystem.system,
            response.orderConfig.sendToSystem, response.orderData.id, response.orderConfig.telegram.token))
    }

    @Test
    fun giftFromASaleSurvivesAParcelAndKnowsItsDates() {
        // These Sale arguments give a gift whose type reads 3, with the gift's parameter taken
        // from the second argument.
        val gift = Gift(Sale(listOf("rolls"), "d1", true, "2", "1", "Free roll"), "50")
        assertEquals(listOf("d1", "Free roll", true, 3, "50"), listOf(gift.id, gift.title, gift.available, gift.type, gift.parameter))

        // The gift is written, and the parcel is rewound to position 0 before reading it back;
        // without the rewind the read would start past the data.
        val parcel = Parcel.obtain()
        gift.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Gift.createFromParcel(parcel)
        // After the round trip, id, title, availability and type match the original, and the
        // parameter reads empty.
        assertEquals(listOf("d1", "Free roll", true, 3, ""), listOf(copy.id, copy.title, copy.available, copy.type, copy.parameter))

        // A gift of type 4 reads as unavailable even after available is set to true. A sale marked
        // unavailable also gives an unavailable gift.
        assertFalse(Gift().apply { available = true; type = 4 }.available)
        assertFalse(Gift(Sale(emptyList(), "d2", false, "1", "1", "Off"), "").available)
        // The begin date is a millisecond time, read here in the local calendar. For this sale it
        // falls on 1 July 2020 at hour 22, and the end date comes after it.
        val begin = Calendar.getInstance().apply { timeInMillis = gift.beginDate }
        assertEquals(listOf(2020, Calendar.JULY, 1, 22), listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY).map { begin[it] })
        assertTrue(gift.endDate > gift.beginDate)
    }

    @Test
    fun workingHoursFallBack() {
        // "x:45" keeps its minute and falls back to hour 22. The empty pickup end takes the end's
        // value, 22:45.
        val hours = WorkingHours().apply { begin = "9:30"; end = "x:45"; deliveryEnd = "23:15"; pickupEnd = "" }
        assertEquals(listOf(listOf(9, 30), listOf(22, 45), listOf(23, 15), listOf(22, 45)),
            listOf(hours.getBeginHourAndMinute(), hours.getEndHourAndMinute(), hours.getDeliveryEndHourAndMinute(),
                hours.getPickupEndHourAndMinute()).map { it.toList() })
        // With an end that has no readable part at all, the pickup end falls back to 22:00.
        hours.end = "late"
        assertEquals(listOf(22, 0), hours.getPickupEndHourAndMinute().toList())
    }

    @Test
    fun bannerAndAuthenticationDefaults() {
        // A banner without text reads as empty text, and one without "available" reads as
        // available. An explicit false stays false.
        val plain = gson.fromJson("""{"photo":"p.png","order":"1"}""", Banner::class.java)
        val hidden = gson.fromJson("""{"text":"Sale","photo":"p.png","available":false,"order":"2"}""", Banner::class.java)
        assertEquals(listOf("", true, "Sale", false), listOf(plain.text, plain.available, hidden.text, hidden.available))
        // Authentication counts as active only once a key is given.
        assertFalse(IttellAuthentication().isActive())
        assertTrue(IttellAuthentication("secret").isActive())
    }
}
