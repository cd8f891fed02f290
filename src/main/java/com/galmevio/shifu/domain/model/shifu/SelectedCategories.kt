/*
 * Declares a class with no members; EventCategoriesId carries one with a position.
 */
package com.galmevio.shifu.domain.model.shifu

class SelectedCategories
