/*
 * Turns a fetched banner into a Product so it can sit in the promotions list, taking its photo,
 * text and sort order from the banner.
 */
package com.galmevio.shifu.presenter.impl;

import com.galmevio.shifu.data.net.api.firebaseAPI.promotions.entities.Banner;
import com.galmevio.shifu.domain.model.shifu.Product;

class BannerProduct extends Product {
    final PromotionList promotionList;
    final Banner    banner;

    BannerProduct(final PromotionList promotionList, final Banner banner) {
        this.promotionList = promotionList;
        this.banner = banner;

        setId("-1");
        setPhoto(this.banner.getPhoto());
        setName(this.banner.getText());
        // Throws NumberFormatException unless the banner's order is numeric text.
        setOrderSort(Integer.parseInt(this.banner.getOrder()));
    }
}
