/*
 * Publishes app-wide UI and basket events through the default EventBus from one shared instance.
 * Each method builds a new event object, wrapping its arguments where it has any, and posts it.
 * Whichever subscribers are registered for that event type receive it, so sender and receiver
 * never reference each other. The class holds no state of its own, and setPromotions is the only
 * method that transforms its data before posting, by sorting a copy.
 */
package com.galmevio.shifu.view.event_manager

import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem
import com.galmevio.shifu.data.entities.Award
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductGroupModifiers
import com.galmevio.shifu.domain.model.iiko.pojo.StreetsIiko.StreetsIiko
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.SelectedCategories
import com.galmevio.shifu.view.event_manager.callback.AwardClickEvent
import com.galmevio.shifu.view.event_manager.callback.BtnAllReviewsClickEvent
import com.galmevio.shifu.view.event_manager.callback.CheckBasket
import com.galmevio.shifu.view.event_manager.callback.CheckBranchLink
import com.galmevio.shifu.view.event_manager.callback.DeleteSaveAddress
import com.galmevio.shifu.view.event_manager.callback.EditSaveAddress
import com.galmevio.shifu.view.event_manager.callback.EventCategoriesId
import com.galmevio.shifu.view.event_manager.callback.EventClearBusket
import com.galmevio.shifu.view.event_manager.callback.EventFAB
import com.galmevio.shifu.view.event_manager.callback.EventModiffire
import com.galmevio.shifu.view.event_manager.callback.EventPositiveButtonClick
import com.galmevio.shifu.view.event_manager.callback.EventProductAdded
import com.galmevio.shifu.view.event_manager.callback.EventShowAlert
import com.galmevio.shifu.view.event_manager.callback.EventToFabric
import com.galmevio.shifu.view.event_manager.callback.EventTotalSumHasChanged
import com.galmevio.shifu.view.event_manager.callback.HideTabBar
import com.galmevio.shifu.view.event_manager.callback.ItemClickEvent
import com.galmevio.shifu.view.event_manager.callback.NewNotificationsAvailableEvent
import com.galmevio.shifu.view.event_manager.callback.SetPromotions
import com.galmevio.shifu.view.event_manager.callback.ShowAdditionalFragmentGalereya
import com.galmevio.shifu.view.event_manager.callback.ShowTabBar
import com.galmevio.shifu.view.event_manager.callback.Streets
import org.greenrobot.eventbus.EventBus

/**
 * The private constructor leaves the holder as the sole place an instance is created, so callers
 * go through instance.
 */
class EventManager private constructor() {

    /**
     * Argument-free events carry no data; subscribers tell them apart purely by class, so a fresh
     * object is posted every time.
     */
    fun hideTabBar() {
        EventBus.getDefault().post(HideTabBar())
    }

    fun showTabBar() {
        EventBus.getDefault().post(ShowTabBar())
    }

    fun sendPositiveButtonClickEvent() {
        EventBus.getDefault().post(EventPositiveButtonClick())
    }

    fun notifyTotalSumHasChanged() {
        EventBus.getDefault().post(EventTotalSumHasChanged())
    }

    fun notifyCheck() {
        EventBus.getDefault().post(CheckBasket())
    }

    /**
     * The list reference is wrapped as is, so subscribers see the same list the caller passed.
     */
    fun setStreets(streetsIiko: List<StreetsIiko>) {
        EventBus.getDefault().post(Streets(streetsIiko))
    }

    fun notifyThatProductAdded() {
        EventBus.getDefault().post(EventProductAdded())
    }

    /**
     * The position travels with the selection so the receiver gets both in one event.
     */
    fun setCategoriesId(categoriesId: SelectedCategories, position: Int) {
        EventBus.getDefault().post(EventCategoriesId(categoriesId, position))
    }

    /**
     * One event type serves both directions: true asks to show the delivery button, false to hide
     * it.
     */
    fun showOrHideFABDelivery(show: Boolean) {
        EventBus.getDefault().post(EventFAB(show))
    }

    fun clearBasket() {
        EventBus.getDefault().post(EventClearBusket())
    }

    fun showAlert(flag: Boolean) {
        EventBus.getDefault().post(EventShowAlert(flag))
    }

    fun eventToFabric() {
        EventBus.getDefault().post(EventToFabric())
    }

    fun checkBranchLink() {
        EventBus.getDefault().post(CheckBranchLink())
    }

    fun setPromotions(mDiscountProductList: List<Product>) {
        // sortedBy returns a new list in ascending orderSort and leaves the caller's list as it
        // was; orderSort 3, 1, 2 arrives as 1, 2, 3, and equal values keep their original order.
        EventBus.getDefault().post(SetPromotions(mDiscountProductList.sortedBy { it.orderSort }))
    }

    fun editSavedAddress(saveAddressItem: SaveAddressItem) {
        EventBus.getDefault().post(EditSaveAddress(saveAddressItem))
    }

    fun deleteSavedAddress(saveAddressItem: SaveAddressItem) {
        EventBus.getDefault().post(DeleteSaveAddress(saveAddressItem))
    }

    fun selectModifire(productGroupModifiers: ProductGroupModifiers) {
        EventBus.getDefault().post(EventModiffire(productGroupModifiers))
    }

    fun showAdditionalFragmentGalereya() {
        EventBus.getDefault().post(ShowAdditionalFragmentGalereya())
    }

    fun onBtnAllReviewsClick(product: Product) {
        EventBus.getDefault().post(BtnAllReviewsClickEvent(product))
    }

    fun onItemClick(product: Product) {
        EventBus.getDefault().post(ItemClickEvent(product))
    }

    fun onAwardClick(award: Award) {
        EventBus.getDefault().post(AwardClickEvent(award))
    }

    fun notifyThatNewNotificationsAvailable(count: Int) {
        // The count goes out unchanged, including zero.
        EventBus.getDefault().post(NewNotificationsAvailableEvent(count))
    }

    // Holder keeps the singleton lazily initialized until first access
    private object SingletonHolder {
        /**
         * A Kotlin object is initialized once by the JVM class initializer, so concurrent first
         * calls still share one EventManager.
         */
        internal val INSTANCE = EventManager()
    }

    companion object {
        /**
         * Every read returns the same instance.
         */
        val instance: EventManager
            get() = SingletonHolder.INSTANCE
    }
}
