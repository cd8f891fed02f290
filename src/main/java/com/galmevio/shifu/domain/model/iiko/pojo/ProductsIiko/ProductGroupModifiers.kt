/*
 * Declares a class with no members; the EventModiffire event carries an instance.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko

class ProductGroupModifiers
