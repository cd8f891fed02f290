package com.galmevio.shifu.Singleton

import com.galmevio.shifu.domain.model.shifu.Product

/**
 * The menu loaded from the POS and the promotions and banners made from it.
 */
class ProductListSingleton private constructor() {

    /**
     * The menu's products by category name.
     */
    val productList = HashMap<String, List<Product>>()
    var promotionsList: List<Product> = emptyList()
    val banners = ArrayList<Product>()

    companion object {
        private val instance = ProductListSingleton()

        @JvmStatic
        fun getInstance() = instance
    }
}
