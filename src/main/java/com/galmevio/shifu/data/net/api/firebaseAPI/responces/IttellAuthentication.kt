/*
 * Reports itself active only when apiPassword is non-empty.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

data class IttellAuthentication(
    val apiPassword: String = ""
) {
    fun isActive() = apiPassword.isNotEmpty()
}
