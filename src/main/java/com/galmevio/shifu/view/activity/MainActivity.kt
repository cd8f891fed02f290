/*
 * Ties the menu load to the first screen: the Poster result is grouped by category into the shared
 * ProductListSingleton before PromotionsFragment replaces the container, and a failed load is
 * logged and still leads to that screen. The subscription sits in a local holder that onDestroy
 * clears. Profile replaces the container and can be undone with Back, while sauces are added on
 * top.
 */
package com.galmevio.shifu.view.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.fragment.impl.PromotionsFragment
import com.galmevio.shifu.view.fragment.impl.UserProfileFragment
import com.galmevio.shifu.view.fragment.impl.factory.SousSalesFragment
import com.github.salomonbrys.kodein.instance

/**
 * Loads the menu from the POS, then shows the promotions; the action bar opens the profile and the sauces.
 */
class MainActivity : AppCompatActivity() {
    private val poster: APIInterfacePoster = KodeinX.kodein.instance()
    private val products: ProductListSingleton = KodeinX.kodein.instance()
    private val disposable = RxCompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // A recreated activity skips the load, since its fragments come back from the saved state.
        if (savedInstanceState == null) {
            disposable.add(poster.getProducts().subscribe({ menu ->
                products.productList.putAll(menu.groupBy { it.category })
                showPromotions()
            }, {
                // The error path logs only to Logcat, not Crashlytics, and the stored menu stays
                // as it was.
                AppLogger.e(it)
                showPromotions()
            }))
        }
    }

    private fun showPromotions() {
        supportFragmentManager.beginTransaction().replace(R.id.container, PromotionsFragment()).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val transaction = supportFragmentManager.beginTransaction()
        when (item.itemId) {
            R.id.profile -> transaction.replace(R.id.container, UserProfileFragment()).addToBackStack(null)
            R.id.sauces -> transaction.add(R.id.container, SousSalesFragment())
            else -> return super.onOptionsItemSelected(item)
        }
        transaction.commit()
        return true
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }
}
