package com.prilelor.livevoice.model.web

/**
 * How a web page or game is shown while it loads, as text values: the loading icon, background
 * art and colour, size, close button (shown, countdown, mode), progress bar, display mode
 * ("1" plain, "3" full screen) and gravity.
 */
class ItemWebTheme {
    var webIcon: String? = null
    var webBgIcon: String? = null
    var webBgColor: String? = null
    var webHeight: String? = null
    var webWidth: String? = null
    var webClose: String? = null
    var webCloseCountdown: String? = null
    var webCloseMode: String? = null
    var webDisplay: String? = null
    var webProgress: String? = null
    var webGravity: String? = null
}
