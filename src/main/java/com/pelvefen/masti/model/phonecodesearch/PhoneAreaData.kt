/*
 * Holds one phone area entry; equality and hashing look only at countryName, ignoring case.
 */
package com.pelvefen.masti.model.phonecodesearch

class PhoneAreaData {
    var countryCode: String? = null
    var countryName: String? = null
    var phoneType = 0
    var phonePrefix: String? = null
    var mcc: String? = null
    var countryUrl: String? = null
    override fun equals(obj: Any?): Boolean {
        val person = obj as PhoneAreaData
        return countryName.equals(person.countryName, true)
    }

    override fun hashCode(): Int {
        // Folds each char after case folding, so "US" and "us" hash alike, matching equals; a null
        // name hashes to 0.
        return countryName?.fold(0) { h, c -> 31 * h + c.uppercaseChar().lowercaseChar().code } ?: 0
    }
}
