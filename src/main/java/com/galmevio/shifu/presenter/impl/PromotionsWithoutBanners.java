package com.galmevio.shifu.presenter.impl;

import com.galmevio.shifu.domain.model.shifu.Product;

import java.util.ArrayList;

/**
 * The stored promotion products alone, shown when the banners can't be had.
 */
class PromotionsWithoutBanners extends ArrayList<Product> {

    PromotionsWithoutBanners(final PromotionsPresenter presenter) {
        addAll(presenter.mProductListSingleton.getPromotionsList());
    }
}
