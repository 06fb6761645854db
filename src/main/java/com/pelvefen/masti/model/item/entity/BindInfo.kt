/*
 * Holds a binding's type, phone, country type and title as mutable fields.
 */
package com.pelvefen.masti.model.item.entity

class BindInfo {
    var type = ""
    var phone: String? = null
    var countryType: String? = null
    var title: String? = null
}
