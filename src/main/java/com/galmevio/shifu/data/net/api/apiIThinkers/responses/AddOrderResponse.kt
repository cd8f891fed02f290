/*
 * Holds the result of adding an order as nested immutable data classes: top-level order metadata
 * and status, an OrderConfig with POS and Telegram settings, and an OrderData record.
 */
package com.galmevio.shifu.data.net.api.apiIThinkers.responses

data class AddOrderResponse(
    val app: String,
    val createdAt: String,
    val id: String,
    val orderConfig: OrderConfig,
    val orderData: OrderData,
    val orderIdInSystem: String,
    val paymentType: String,
    val source: String,
    val status: String,
    val updatedAt: String
) {
    /**
     * email and paymentSystem are typed Any, so callers must type-check or cast before use.
     */
    data class OrderConfig(
        val createdAt: String,
        val email: Any,
        val id: String,
        val orderId: String,
        val paymentSystem: Any,
        val posSystem: PosSystem,
        val sendToSystem: Boolean,
        val telegram: Telegram,
        val updatedAt: String
    )

    /**
     * The generated toString prints every field, token included.
     */
    data class PosSystem(
        val account: String,
        val system: String,
        val token: String
    )

    data class Telegram(
        val chatId: String,
        val token: String
    )

    /**
     * data is Any, and id and orderId here are Int, while the outer id and OrderConfig.orderId are
     * String.
     */
    data class OrderData(
        val createdAt: String,
        val `data`: Any,
        val id: Int,
        val message: String,
        val orderId: Int,
        val updatedAt: String
    )
}
