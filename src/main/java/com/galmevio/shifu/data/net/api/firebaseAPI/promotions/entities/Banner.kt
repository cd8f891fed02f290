/*
 * Gson-mapped promotion banner whose nullable text and availability fields are exposed through
 * non-null getters with defaults.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.promotions.entities

import com.google.gson.annotations.SerializedName

data class Banner(

    @SerializedName("text")
    private val _text: String?,
    val photo: String,
    val spotId: String?,

    @SerializedName("available")
    private val _available: Boolean?,
    val order: String
){
    /**
     * Missing text yields an empty string.
     */
    val text: String
        get() = _text ?: ""

    /**
     * A missing available flag counts as available.
     */
    val available: Boolean
            get() = _available ?: true

}
