/*
 * A data class holding an optional id and token, both nullable strings.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

data class TelegramSettings(
    val id: String?,
    val token: String?
)
