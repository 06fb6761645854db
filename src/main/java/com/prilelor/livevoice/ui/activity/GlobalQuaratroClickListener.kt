/*
 * Open-click listener for the red-bag dialog; its click does nothing.
 */
package com.prilelor.livevoice.ui.activity

import redbag.dialog.RedBagDialog

class GlobalQuaratroClickListener : RedBagDialog.OpenClickListener {
    override fun onClick() {

    }

}
