/*
 * Loads the promotions for the promotions screen and hands them to the event manager. On a Poster
 * server it first fetches Poster promotions, flags the matching catalog products and stores them
 * in the product list singleton, then loads banners; other servers load banners directly. Banners
 * filtered by spot become a PromotionList that reads the singleton's promotions. unbindView
 * releases the subscriptions held in two places.
 */
package com.galmevio.shifu.presenter.impl;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.Singleton.ProductListSingleton;
import com.galmevio.shifu.data.net.api.firebaseAPI.promotions.IPromotionsApi;
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster;
import com.galmevio.shifu.data.net.api.posterAPI.responses.PromotionProduct;
import com.galmevio.shifu.data.net.rxjava.DisposableManager;
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.presenter.base.BasePresenter;
import com.galmevio.shifu.view.event_manager.EventManager;
import com.galmevio.shifu.view.fragment.impl.PromotionsFragment;
import com.galmevio.shifu.view.utils.constants.Constants;
import com.galmevio.shifu.view.utils.constants.ServerTypes;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PromotionsPresenter implements BasePresenter<PromotionsFragment> {

    /**
     * Holds only the banner subscription; the Poster request goes to the static DisposableManager,
     * and unbindView disposes both.
     */
    private final RxCompositeDisposable mDisposables = new RxCompositeDisposable();
    private PromotionsFragment mPromotionsFragment;
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    protected EventManager mEventManager = KodeinX.kodein.Instance(TypesKt.TT(EventManager.class), null);
    protected IPromotionsApi mPromotionsApi = KodeinX.kodein.Instance(TypesKt.TT(IPromotionsApi.class), null);
    protected APIInterfacePoster apiPosterObservers = KodeinX.kodein.Instance(TypesKt.TT(APIInterfacePoster.class), null);
    protected ProductListSingleton mProductListSingleton = KodeinX.kodein.Instance(TypesKt.TT(ProductListSingleton.class), null);

    public PromotionsPresenter(IPreferencesManager preferencesManager, BasketUseCase basketUseCase) {
        mPreferencesManager = preferencesManager;
        mBasketUseCase = basketUseCase;
    }

    private IPreferencesManager mPreferencesManager;
    public IPreferencesManager getPreferencesManager() {
        return mPreferencesManager;
    }

    private BasketUseCase mBasketUseCase;
    public BasketUseCase getBasketUseCase() {
        return mBasketUseCase;
    }

    @Override
    public void setView(PromotionsFragment view) {
        mPromotionsFragment = view;
    }

    /**
     * Keeps banners whose spot id is null or equals the configured spot, so a banner without a
     * spot shows everywhere; the PromotionList reads the singleton's promotions when it is built.
     */
    private void getPromotionsAndBanners() {
        mDisposables.add(
                mPromotionsApi.getBanners()
                        .flatMapObservable(Observable::fromIterable)
                        .filter(banner -> banner.getSpotId() == null || banner.getSpotId().equals(mConstants.getSpotId()))
                        .toList()
                        .subscribe(
                                it -> mEventManager.setPromotions(new PromotionList(this, it)),
                                it -> {
                                    AppLogger.e(it);
                                    // On a banner failure the screen still gets promotions, just
                                    // without banners.
                                    mEventManager.setPromotions(new PromotionsWithoutBanners(this));
                                }
                        )
        );
    }

    public void getPromotions() {

        // Collects each promotion the Poster call emits; doOnComplete reads it only after the
        // stream ends, so it is full by then.
        final ArrayList<PromotionProduct> mPromotionsList = new ArrayList<>();

        // Only Poster servers have promotion products to match; other server types go straight to
        // banners.
        if (mConstants.getServerType() != ServerTypes.POSTER) {
            getPromotionsAndBanners();
            return;
        }
        DisposableManager.add(
                apiPosterObservers.getPromotions()
                        .timeout(10L, TimeUnit.SECONDS)
                        .doOnComplete(() -> {
                            List<Product> mProductList = new ArrayList<>();
                            // Flattens every collection in the singleton's product map into one
                            // list; fromIterable runs synchronously, so the list is filled before
                            // the next line.
                            Observable.fromIterable(ProductListSingleton.getInstance().getProductList().values()).forEach(mProductList::addAll).dispose();
                            getPromotionProducts(mProductList, mPromotionsList);
                        })
                        .doOnError(throwable -> mPromotionsFragment.showError())
                        .subscribe(mPromotionsList::add, throwable -> AppLogger.logErr(throwable.toString())));
    }

    // Marks every product that belongs to a Poster promotion and stores them as the promotions list
    private void getPromotionProducts(final List<Product> mProductList, ArrayList<PromotionProduct> mPromotionsList) {
        List<Product> products = new ArrayList<>();
        if (mProductList != null) {
            // For each promotion, scans all products and keeps those whose id the promotion's
            // product id contains; a product matched by two promotions is added twice and keeps
            // the later promotion's values.
            Observable.fromIterable(mPromotionsList)
                    .doOnError(throwable -> AppLogger.logErr(throwable.toString()))
                    .forEach(promotionProduct -> Observable.fromIterable(mProductList)
                            .filter(n -> promotionProduct.getProductId().contains(n.getId()))
                            .doOnError(throwable -> AppLogger.logErr(throwable.toString()))
                            .forEach(n -> {
                                n.setDiscount(true);
                                // A non-numeric promotion id makes parseInt throw.
                                n.setPromotionId(Integer.parseInt(promotionProduct.getPromotionId()));
                                n.setEndDate(promotionProduct.getDateEnd());
                                n.setDiscountValue(promotionProduct.getDiscountValue());
                                products.add(n);
                            }).dispose()).dispose();
        }

        // Stored even when empty, e.g. with a null product list, so earlier promotions are
        // replaced.
        ProductListSingleton.getInstance().setPromotionsList(products);

        // Runs after the store so the PromotionList sees the newly flagged products.
        getPromotionsAndBanners();
    }

    @Override
    public void unbindView() {
        mDisposables.dispose();
        DisposableManager.dispose();
    }
}
