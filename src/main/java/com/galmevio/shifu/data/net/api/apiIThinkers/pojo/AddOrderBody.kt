/*
 * Builds the body of an add-order request by turning app constants, Telegram settings, card
 * payment settings and the chosen payment method into nested config and data objects. The create
 * factory drives the whole build. PosSystem.from picks a point-of-sale config from the server
 * type, and PaymentSystem.from picks a card processor from whichever settings are present. create
 * then joins their results with the order, the message and fixed app and source values.
 */
package com.galmevio.shifu.data.net.api.apiIThinkers.pojo

import com.galmevio.shifu.data.net.api.firebaseAPI.responces.CardPaymentSystem
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.TelegramSettings
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.PaymentMethods
import com.galmevio.shifu.view.utils.constants.ServerTypes

data class AddOrderBody(
    val app: String,
    val orderConfig: OrderConfig,
    val orderData: OrderData,
    val paymentType: String,
    val source: String
) {

    data class OrderConfig(
        val posSystem: PosSystem?,
        val telegram: Telegram,
        val paymentSystem: PaymentSystem?
    )

    sealed class PosSystem {

        companion object {
            /**
             * Only the three listed server types produce a config, and any other type yields null,
             * leaving posSystem empty. Each subtype's system field has a default, so callers never
             * pass it.
             */
            fun from(constants: Constants): PosSystem? = when {
                constants.serverType == ServerTypes.IIKO_TRANSPORT -> IikoTransport(
                    constants.domainAPI,
                    constants.iikoTransportApiLogin
                )
                constants.serverType == ServerTypes.POSTER -> Poster(
                    constants.domainAPI,
                    constants.tokenAPI
                )
                constants.serverType == ServerTypes.FIREBASE -> firebaseApi()
                else -> null
            }
        }

        data class IikoTransport(
            val serverUrl: String,
            val apiLogin: String,
            val system: String = "iikoCloud"
        ) : PosSystem()

        data class Poster(
            val account: String,
            val token: String,
            val system: String = "poster"
        ) : PosSystem()

        data class firebaseApi(
            val system: String = "eapp"
        ) : PosSystem()
    }

    sealed class PaymentSystem {
        data class WayForPay(
            val merchantAccount: String?,
            val merchantSecretKey: String?
        ) : PaymentSystem()

        data class MonoBank(
            val token: String?
        ) : PaymentSystem()

        companion object {
            /**
             * WayForPay is checked first, so if both wayForPay and monobank are set, only
             * WayForPay is used. A null argument, or neither field set, yields null.
             */
            fun from(cardPaymentSystem: CardPaymentSystem?): PaymentSystem? = when {
                cardPaymentSystem?.wayForPay != null -> {
                    // merchantLogin from the settings is passed on as merchantAccount.
                    WayForPay(
                        cardPaymentSystem.wayForPay.merchantLogin,
                        cardPaymentSystem.wayForPay.merchantSecretKey
                    )
                }
                cardPaymentSystem?.monobank != null -> {
                    MonoBank(cardPaymentSystem.monobank.token)
                }
                else -> null
            }
        }
    }

    data class OrderData(
        val data: Any,
        val message: String
    )

    data class Telegram(
        val chatId: String?,
        val token: String?
    )

    companion object {

        fun create(
            order: Any,
            constants: Constants,
            telegramSettings: TelegramSettings?,
            message: String,
            cardPaymentSystem: CardPaymentSystem?,
            paymentMethod: PaymentMethods
        ): AddOrderBody {

            // Only CARD maps to "online", and every other PaymentMethods value becomes "offline".
            val paymentType = when (paymentMethod) {
                PaymentMethods.CARD -> "online"
                else -> "offline"
            }

            // Telegram is always created. With null telegramSettings both of its fields are null.
            // The payment system is derived whatever the paymentType, so an offline order can
            // still carry card processor settings.
            return AddOrderBody(
                app = "com.ithinkers.avocadosushi",
                orderConfig = OrderConfig(
                    PosSystem.from(constants),
                    Telegram(
                        chatId = telegramSettings?.id,
                        token = telegramSettings?.token
                    ),
                    PaymentSystem.from(cardPaymentSystem)
                ),
                orderData = OrderData(
                    order,
                    message
                ),
                source = "app",
                paymentType = paymentType
            )
        }
    }
}
