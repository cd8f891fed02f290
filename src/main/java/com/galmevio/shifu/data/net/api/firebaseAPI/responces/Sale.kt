/*
 * Immutable sale record; Gift's Sale constructor copies its discountId, name and isActive.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

data class Sale(
    val categoriesId: List<String>,
    val discountId: String,
    val isActive: Boolean,
    val itemsCount: String,
    val itemsGiftCount: String,
    val name: String
)
