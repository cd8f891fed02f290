package com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI

import com.galmevio.shifu.data.net.api.posterAPI.responses.PromotionProduct
import com.galmevio.shifu.domain.model.shifu.Product
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The Poster POS of the restaurant's account. Every request carries the account's token, and every
 * answer comes on the main thread.
 */
class APIInterfacePoster(private val service: Service, private val token: String) {

    interface Service {
        @GET("menu.getProducts")
        fun getProducts(@Query("token") token: String): Single<Answer<List<Product>>>

        @GET("clients.getPromotions")
        fun getPromotions(@Query("token") token: String): Single<Answer<List<PromotionProduct>>>
    }

    /**
     * Poster wraps each result in a "response" field.
     */
    class Answer<T>(val response: T)

    fun getProducts(): Single<List<Product>> =
        service.getProducts(token).map { it.response }.observeOn(AndroidSchedulers.mainThread())

    /**
     * Emits one item per promotion.
     */
    fun getPromotions(): Observable<PromotionProduct> =
        service.getPromotions(token).flattenAsObservable { it.response }.observeOn(AndroidSchedulers.mainThread())
}
