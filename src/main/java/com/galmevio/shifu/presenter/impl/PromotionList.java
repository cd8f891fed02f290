/*
 * Builds the list shown as promotions: the stored promotion products, with the stored banners
 * placed in front and given id -1, then every available fetched banner appended at the end.
 */
package com.galmevio.shifu.presenter.impl;

import com.galmevio.shifu.data.net.api.firebaseAPI.promotions.entities.Banner;
import com.galmevio.shifu.domain.model.shifu.Product;

import java.util.ArrayList;
import java.util.List;

class PromotionList extends ArrayList<Product> {
    final PromotionsPresenter presenter;
    final List<Banner>        banners;

    PromotionList(final PromotionsPresenter presenter, final List<Banner> banners) {
        this.presenter = presenter;
        this.banners = banners;

        addAll(this.presenter.mProductListSingleton.getPromotionsList());
        for (Product storedBanner : this.presenter.mProductListSingleton.getBanners()) {
            storedBanner.setId("-1");
            // Inserting at index 0 puts stored banners ahead of promotions but in reverse order,
            // e.g. stored A, B ends as B, A.
            add(0, storedBanner);
        }
        for (Banner banner : this.banners) {
            if (!banner.getAvailable())
                continue;
            add(new BannerProduct(this, banner));
        }
    }
}
