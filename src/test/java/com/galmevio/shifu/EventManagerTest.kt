/*
 * Checks that each EventManager call posts exactly one event of the expected class on the default
 * EventBus. A catch-all subscriber records everything posted while it is registered. The test then
 * compares the class names in call order and reads three payloads back by their index in that
 * list.
 */
package com.galmevio.shifu

import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem
import com.galmevio.shifu.data.entities.Award
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductGroupModifiers
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.SelectedCategories
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.event_manager.callback.EventCategoriesId
import com.galmevio.shifu.view.event_manager.callback.NewNotificationsAvailableEvent
import com.galmevio.shifu.view.event_manager.callback.SetPromotions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test

class EventManagerTest {

    class Subscriber {
        val events = ArrayList<Any>()

        /**
         * A handler typed Any receives every posted event, because EventBus delivers to handlers
         * registered for a supertype of the event's class.
         */
        @Subscribe
        fun on(event: Any) {
            events.add(event)
        }
    }

    @Test
    fun everyCallReachesARegisteredSubscriber() {
        val subscriber = Subscriber()
        EventBus.getDefault().register(subscriber)
        val manager = EventManager.instance
        val product = Product()
        // The sort orders start unsorted (5, -1, 3) so that the assertion on the SetPromotions
        // payload can show the list arrives sorted ascending.
        val products = listOf(5, -1, 3).map { Product().apply { orderSort = it } }
        try {
            // EventBus delivers on the posting thread by default, so every event is already
            // recorded when these calls return.
            manager.hideTabBar(); manager.showTabBar(); manager.sendPositiveButtonClickEvent(); manager.notifyTotalSumHasChanged()
            manager.notifyCheck(); manager.setStreets(emptyList()); manager.notifyThatProductAdded()
            manager.setCategoriesId(SelectedCategories(), 4); manager.showOrHideFABDelivery(true); manager.clearBasket()
            manager.showAlert(false); manager.eventToFabric(); manager.checkBranchLink(); manager.setPromotions(products)
            manager.editSavedAddress(SaveAddressItem()); manager.deleteSavedAddress(SaveAddressItem())
            manager.selectModifire(ProductGroupModifiers()); manager.showAdditionalFragmentGalereya()
            manager.onBtnAllReviewsClick(product); manager.onItemClick(product); manager.onAwardClick(Award())
            manager.notifyThatNewNotificationsAvailable(0)
        } finally {
            // The default bus is a process-wide singleton, so the subscriber must be unregistered
            // even when a call throws, or it would keep collecting events in later tests.
            EventBus.getDefault().unregister(subscriber)
        }

        assertEquals(listOf("HideTabBar", "ShowTabBar", "EventPositiveButtonClick", "EventTotalSumHasChanged", "CheckBasket",
            "Streets", "EventProductAdded", "EventCategoriesId", "EventFAB", "EventClearBusket", "EventShowAlert", "EventToFabric",
            "CheckBranchLink", "SetPromotions", "EditSaveAddress", "DeleteSaveAddress", "EventModiffire",
            "ShowAdditionalFragmentGalereya", "BtnAllReviewsClickEvent", "ItemClickEvent", "AwardClickEvent",
            "NewNotificationsAvailableEvent"), subscriber.events.map { it.javaClass.simpleName })
        // Index 7 is the setCategoriesId call, and its event carries the position passed in (4).
        assertEquals(4, (subscriber.events[7] as EventCategoriesId).position)
        assertEquals(listOf(-1, 3, 5), (subscriber.events[13] as SetPromotions).products.map { it.orderSort })
        assertEquals(0, (subscriber.events[21] as NewNotificationsAvailableEvent).count)
    }
}
