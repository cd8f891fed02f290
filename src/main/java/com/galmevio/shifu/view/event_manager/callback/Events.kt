/*
 * Declares event types that subscribers tell apart by class; the bodyless ones are pure signals,
 * and the rest carry read-only values set at construction.
 */
package com.galmevio.shifu.view.event_manager.callback

import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem
import com.galmevio.shifu.data.entities.Award
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductGroupModifiers
import com.galmevio.shifu.domain.model.iiko.pojo.StreetsIiko.StreetsIiko
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.SelectedCategories

// The events EventManager posts on the EventBus, each holding what it is given.

class HideTabBar

class ShowTabBar

class EventPositiveButtonClick

class EventTotalSumHasChanged

class CheckBasket

class Streets(val streetsIiko: List<StreetsIiko>)

class EventProductAdded

class EventCategoriesId(val categoriesId: SelectedCategories, val position: Int)

class EventFAB(val show: Boolean)

class EventClearBusket

class EventShowAlert(val flag: Boolean)

class EventToFabric

class CheckBranchLink

/**
 * PromotionsFragment shows these products in its grid when it receives this event.
 */
class SetPromotions(val products: List<Product>)

class EditSaveAddress(val saveAddressItem: SaveAddressItem)

/**
 * Edit and delete both carry the same SaveAddressItem type, and only the class tells them apart.
 */
class DeleteSaveAddress(val saveAddressItem: SaveAddressItem)

class EventModiffire(val productGroupModifiers: ProductGroupModifiers)

class ShowAdditionalFragmentGalereya

/**
 * This event and ItemClickEvent both carry a Product, and subscribers tell them apart only by
 * class.
 */
class BtnAllReviewsClickEvent(val product: Product)

class ItemClickEvent(val product: Product)

class AwardClickEvent(val award: Award)

class NewNotificationsAvailableEvent(val count: Int)
