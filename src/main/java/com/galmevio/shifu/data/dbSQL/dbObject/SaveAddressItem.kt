/*
 * Declares a class with no fields or methods; two address events carry its instances.
 */
package com.galmevio.shifu.data.dbSQL.dbObject

class SaveAddressItem
