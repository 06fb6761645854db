package com.pelvefen.masti.model.retrofit.authcenter

/** The user's standing in the authentication centre: for now, their agency entry. */
class AuthData {
    var agency: Agency? = null

    /** The agency entry: the text shown, its kind (what a tap does), a toast and the action it opens. */
    class Agency {
        var msg: String? = null
        var type: Int = 0
        var toast: String? = null
        var action: String? = null
    }
}
