/*
 * Two ways a customer can pay for an order: card or cash.
 */
package com.galmevio.shifu.view.utils.constants

enum class PaymentMethods { CARD, CASH }
