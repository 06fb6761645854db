package com.pelvefen.masti.model.phonecodesearch

/** One continent of the phone-code list: its name and its countries. */
class PhoneArea {
    var continentName: String? = null
    var countryList: MutableList<PhoneAreaData>? = null
}
