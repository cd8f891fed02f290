package com.galmevio.shifu.data.preference

/**
 * The user's stored profile.
 */
interface IPreferencesManager {
    var firstName: String
    var surname: String
    var email: String
    var phone: String
    var birthday: String

    /**
     * The position of the user's city in the cities array.
     */
    var city: Int
    var level: String

    fun clear()
}
