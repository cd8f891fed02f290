package com.galmevio.shifu.data.net.api.posterAPI.responses

import com.google.gson.annotations.SerializedName

/**
 * One Poster promotion and the ids of the menu products it covers.
 */
data class PromotionProduct(
    @SerializedName("promotion_id")
    val promotionId: String,
    @SerializedName("products")
    val productId: List<String>,
    @SerializedName("date_end")
    val dateEnd: String?,
    @SerializedName("discount_value")
    val discountValue: String?
)
