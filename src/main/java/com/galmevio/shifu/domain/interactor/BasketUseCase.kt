/*
 * Declares a class with no members; PromotionsFragment builds one for its presenter.
 */
package com.galmevio.shifu.domain.interactor

class BasketUseCase
