/*
 * Reads the Sauces category from the shared ProductListSingleton once, when the view is created,
 * and hands it to a ProductAdapter for the grid. onClick removes this fragment through its parent
 * fragment manager without touching the back stack.
 */
package com.galmevio.shifu.view.fragment.impl.factory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.view.adapter.ProductAdapter

/**
 * The menu's sauces, shown over the current screen until it is closed.
 */
class SousSalesFragment : Fragment() {
    lateinit var mGridView: GridView
    lateinit var tvSous: TextView
    private var unbinder: Unbinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sous_sales, container, false)
        unbinder = ButterKnife.bind(this, view)
        // A missing category, as before the menu has loaded or after a failed load, gives an empty
        // grid instead of a null list.
        mGridView.adapter = ProductAdapter(ProductListSingleton.getInstance().productList[SAUCES].orEmpty())
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
    }

    internal fun onClick() {
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    companion object {
        /**
         * The POS menu category of the sauces.
         */
        const val SAUCES = "Sauces"
    }
}
