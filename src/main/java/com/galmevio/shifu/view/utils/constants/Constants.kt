package com.galmevio.shifu.view.utils.constants

/**
 * What every flavour of the app shares; FlavorConstants gives the values of one restaurant.
 */
abstract class Constants {
    abstract val serverType: ServerTypes
    abstract val domainAPI: String
    abstract val tokenAPI: String
    abstract val defaultAppLanguage: String
    open val iikoTransportApiLogin: String = ""

    /**
     * The restaurant's spot in the POS; banners of another spot are not shown.
     */
    open val spotId: String = "1"

    /**
     * 0 loads photos with Picasso, 1 with Glide.
     */
    open fun getPhotoLoadingEngine(): Int = 0
}
