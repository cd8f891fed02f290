package com.galmevio.shifu.data.net.api.firebaseAPI.promotions

import com.galmevio.shifu.data.net.api.firebaseAPI.promotions.entities.Banner
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The restaurant's Firebase Realtime Database, read through its REST API (GET <path>.json).
 */
interface IPromotionsApi {

    @GET("banners.json")
    fun getBanners(): Single<List<Banner>>
}
