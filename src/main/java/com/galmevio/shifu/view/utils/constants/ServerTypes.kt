/*
 * Which POS backend a restaurant's orders and menu go through.
 */
package com.galmevio.shifu.view.utils.constants

enum class ServerTypes { IIKO_TRANSPORT, POSTER, FIREBASE }
