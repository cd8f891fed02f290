/*
 * init must run before any lookup on kodein, because reading the lateinit field throws until it is
 * set; App calls init from onCreate with the application context. Every API is made by the shared
 * retrofit helper, and the APIs differ only in base URL.
 */
package com.galmevio.shifu.di

import android.content.Context
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.data.net.api.firebaseAPI.promotions.IPromotionsApi
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.preference.PreferencesManager
import com.galmevio.shifu.epayments.liqpay.api.ILiqPayApi
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.FlavorConstants
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's dependencies. Each server's base URL can be pointed elsewhere by a system property
 * (poster.url, firebase.url, liqpay.url).
 */
object KodeinX {
    private const val FIREBASE_URL = "https://demo-shop.firebaseio.com/"

    lateinit var kodein: Kodein

    fun init(context: Context) {
        kodein = Kodein {
            // A singleton binding creates its object lazily on first lookup and then reuses it; an
            // instance binding hands over an object that already exists.
            bind<Constants>() with singleton { FlavorConstants() }
            bind<EventManager>() with instance(EventManager.instance)
            bind<ProductListSingleton>() with instance(ProductListSingleton.getInstance())
            bind<IPreferencesManager>() with singleton { PreferencesManager(context) }
            bind<IPromotionsApi>() with singleton {
                retrofit(System.getProperty("firebase.url") ?: FIREBASE_URL).create(IPromotionsApi::class.java)
            }
            bind<APIInterfacePoster>() with singleton {
                // Constants is looked up in the same container, so the Poster domain and token
                // come from FlavorConstants. A domain d becomes the base URL d/api/, which ends in
                // a slash as Retrofit requires for relative paths such as menu.getProducts.
                val constants: Constants = instance()
                val url = System.getProperty("poster.url") ?: "${constants.domainAPI}/api/"
                APIInterfacePoster(retrofit(url).create(APIInterfacePoster.Service::class.java), constants.tokenAPI)
            }
            bind<ILiqPayApi>() with singleton {
                retrofit(System.getProperty("liqpay.url") ?: ILiqPayApi.BASE_URL).create(ILiqPayApi::class.java)
            }
        }
    }

    /**
     * Gson decodes the responses, and the RxJava2 adapter subscribes each call on the io
     * scheduler, so network work stays off the main thread; callers choose where results are
     * observed.
     */
    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
}
