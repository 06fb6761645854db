/*
 * Builds one card per phone area as soon as it is constructed, and collects every country of those
 * areas into countries. In "Login" mode the request gets a three-second timeout scheduled on the
 * main looper. An empty result, an error or that timeout falls back to the areas from
 * NormalUtils.getPhoneAreas. Other modes turn into a page number for the request and have no
 * fallback. Each card carries its area's position in the list.
 */
package com.pelvefen.masti.ui.adatper

import app.phonecode.card.PhoneAreaCard
import com.pelvefen.masti.model.phonecodesearch.PhoneArea
import com.pelvefen.masti.model.phonecodesearch.PhoneAreaData
import com.pelvefen.masti.model.phonecodesearch.PhoneCodeApiImpl
import com.pelvefen.masti.util.NormalUtils
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import android.os.Handler
import android.os.Looper
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CountryCodeCardAdapter(val mode: String?) : BaseCardAdapter() {
    val countries: MutableList<PhoneAreaData?> = ArrayList<PhoneAreaData?>()

    init {
        loadCountryCodes()
    }

    /**
     * Appends to countries and to the cards without clearing them first, so a second call adds the
     * areas again.
     */
    fun loadCountryCodes() {
        if ("Login" == mode) {
            // On login, the local country list is used when the request fails or returns nothing
            PhoneCodeApiImpl.get().getCountryCodeList(0)
                .timeout(3, TimeUnit.SECONDS, Schedulers.from { Handler(Looper.getMainLooper()).post(it) })
                .subscribe(Consumer { list: List<PhoneArea>? ->
                    if (!list.isNullOrEmpty()) {
                        for ((index, area) in list.withIndex()) {
                            countries.addAll(area?.countryList!!)
                            addCard(PhoneAreaCard(area, index))
                        }
                        notifyDataSetChanged()
                    } else {
                        for ((index, area) in NormalUtils.getPhoneAreas().withIndex()) {
                            countries.addAll(area?.countryList!!)
                            addCard(PhoneAreaCard(area, index))
                        }
                        notifyDataSetChanged()
                    }
                }, Consumer { e: Throwable? ->
                    e!!.printStackTrace()
                    // Counts up per area so the fallback cards get the same indexes as the indexed
                    // loops above.
                    var index: Int = 0
                    for (area in NormalUtils.getPhoneAreas()) {
                        countries.addAll(area?.countryList!!)
                        addCard(PhoneAreaCard(area, index++))
                    }
                    notifyDataSetChanged()
                })
        } else {
            // For example "BindPhone" gives page 2, while null or any unlisted mode gives page 0.
            val page = if (("Recharge" == mode)) 1 else if (("BindPhone" == mode)) 2 else if (("Register" == mode)) 3 else if (("modify_profile" == mode)) 4 else 0
            PhoneCodeApiImpl.get().getCountryCodeList(page)
                .subscribe(Consumer { list: List<PhoneArea>? ->
                    if (list != null) {
                        for ((index, area) in list.withIndex()) {
                            countries.addAll(area?.countryList!!)
                            addCard(PhoneAreaCard(area, index))
                        }
                        notifyDataSetChanged()
                    }
                }, Consumer { e: Throwable? -> e!!.printStackTrace() })
        }
    }
}
