/*
 * Declares a class with no members; the Streets event carries a list of these.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.StreetsIiko

class StreetsIiko
