/*
 * Shows a bottom-anchored wheel picker of countries and reports the chosen one to a listener.
 * popCountryChooseDialog builds the picker through initDialog, shows it empty, then fetches
 * countries from BillingApiImpl.getCountry and fills the wheel once a response with data arrives.
 * The fetched list is kept in mCountryList, which the submit callback indexes by wheel position,
 * so the list given to the picker and this field must stay the same. A shared instance comes from
 * get.
 */
package com.prilelor.livevoice.model.billing

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout

import com.prilelor.livevoice.model.bean.CountryProperty

import com.bigkoo.pickerview.builder.OptionsPickerBuilder

import com.bigkoo.pickerview.view.OptionsPickerView

import app.resources2.ResourceIds2
import app.resources2.ResourceIds3

import com.pelvefen.masti.R

class BillingCountryChoose {

    interface CountrySelectedListener {
        fun selected(country: CountryProperty)
    }

    /**
     * Null until a fetch succeeds and replaced on each success, so a submit before data arrives
     * selects nothing.
     */
    private var mCountryList: List<CountryProperty>? = null

    private fun initDialog(activity: Activity, countrySelectedListener: CountrySelectedListener): OptionsPickerView<CountryProperty> {
        val option = OptionsPickerBuilder(activity) { options1, options2, options3, view ->
            val country = mCountryList?.get(options1)
            if (null != country && null != countrySelectedListener) {
                countrySelectedListener.selected(country)
            }
        }
                .setSubmitText(activity.getString(ResourceIds3.pickerSubmit))
                .setCancelText(activity.getString(ResourceIds3.pickerCancel))
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(false)
                .setSubmitColor(-0x4000)
                .setCancelColor(-0x1000000)
                .setBgColor(-0xa0a0b)
                .setTitleBgColor(-0xcfcecd)
                .isDialog(true)
                .build<CountryProperty>()
        option.findViewById(ResourceIds2.pickerContainer).background = null
        option.findViewById(ResourceIds2.pickerContent).background = null
        val dialog = option.dialog
        // Makes the picker content span the full width with no side margins and sit at the bottom
        // of its container.
        val layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM)
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        val dialogContainerLayout = option.dialogContainerLayout
        dialogContainerLayout?.setLayoutParams(layoutParams)
        // If the dialog has no window, the animation, gravity and size below are skipped and the
        // built defaults stay.
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            val windowWidth = WindowManager.LayoutParams.MATCH_PARENT
            val windowHeight = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.setWindowAnimations(R.style.BottomSheetAnimation)
            dialogWindow.setGravity(Gravity.BOTTOM)
            val lp = dialogWindow.attributes
            lp.width = windowWidth
            lp.height = windowHeight
            dialogWindow.attributes = lp
        }

        return option
    }

    fun popCountryChooseDialog(activity: Activity, countrySelectedListener: CountrySelectedListener) {
        // The picker is shown before the fetch, so it opens at once with an empty wheel until
        // setPicker runs.
        var optionsPickerView: OptionsPickerView<CountryProperty>? = initDialog(activity, countrySelectedListener)
        optionsPickerView?.show()
        val country = BillingApiImpl.getCountry()
        country.subscribe({ response ->
            if (null != response?.data) {
                mCountryList = response.data.list
                optionsPickerView?.setPicker(mCountryList)
            }
        }
        ) { throwable ->
            throwable.printStackTrace()
        }
    }

    companion object {
        var mInstance: BillingCountryChoose? = null

        /**
         * Creates the shared instance on first call, without synchronization; mInstance is public
         * and can be replaced by callers.
         */
        fun get(): BillingCountryChoose {
            if (mInstance == null) {
                mInstance = BillingCountryChoose()
            }
            return mInstance!!
        }
    }
}
