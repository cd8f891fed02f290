/*
 * Fixes this build's Constants overrides: POSTER server type, API address and token, and default
 * app language.
 */
package com.galmevio.shifu.view.utils.constants

class FlavorConstants: Constants() {
    override val serverType: ServerTypes
        get() = ServerTypes.POSTER


    override val domainAPI: String
        get() = "https://demo-shop.example"
    override val tokenAPI: String
        get() = "YOUR_POSTER_API_TOKEN"
    /**
     * "uk" is the ISO 639-1 code for Ukrainian.
     */
    override val defaultAppLanguage: String
        get() = "uk"

}
