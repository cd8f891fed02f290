/*
 * A presenter contract: attach a view of type V, then detach it.
 */
package com.galmevio.shifu.presenter.base

interface BasePresenter<V> {
    fun setView(view: V)

    fun unbindView()
}
