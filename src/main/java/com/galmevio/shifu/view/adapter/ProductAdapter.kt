/*
 * Backs a grid or list with a fixed product list, one row per product, with item ids equal to
 * positions.
 */
package com.galmevio.shifu.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.galmevio.shifu.R
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.extensions.PhotoUtil

/**
 * Shows each product as its photo with its name under it.
 */
class ProductAdapter(private val products: List<Product>) : BaseAdapter() {

    override fun getCount() = products.size

    override fun getItem(position: Int) = products[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is given, so only the photo and name are rebound; a
        // layout without photo or name views throws on the !!.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false)
        PhotoUtil.loadProduct(products[position].photo, view.findViewById<ImageView>(R.id.photo)!!)
        view.findViewById<TextView>(R.id.name)!!.text = products[position].name
        return view
    }
}
