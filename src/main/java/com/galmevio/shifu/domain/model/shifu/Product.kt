package com.galmevio.shifu.domain.model.shifu

import com.google.gson.annotations.SerializedName

/**
 * A menu product as the POS (Poster) gives it, with the promotion marks the app puts on it.
 */
open class Product {
    @SerializedName("product_id")
    var id: String = ""

    @SerializedName("product_name")
    var name: String = ""
    var photo: String? = null

    @SerializedName("category_name")
    var category: String = ""
    var orderSort: Int = 0
    var discount: Boolean = false
    var promotionId: Int = 0
    var endDate: String? = null
    var discountValue: String? = null
}
