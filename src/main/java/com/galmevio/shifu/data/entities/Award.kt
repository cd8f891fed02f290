/*
 * Declares a class with no members; AwardClickEvent carries an instance of it.
 */
package com.galmevio.shifu.data.entities

class Award
