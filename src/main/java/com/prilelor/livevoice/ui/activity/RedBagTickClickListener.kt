/*
 * Open-click listener for RedBagDialog whose onClick does nothing.
 */
package com.prilelor.livevoice.ui.activity

import redbag.dialog.RedBagDialog

class RedBagTickClickListener() : RedBagDialog.OpenClickListener{
    override fun onClick() {

    }

}
