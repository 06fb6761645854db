package com.prilelor.livevoice.model.game.external

/** The sign-in an external game takes for a room: its code and the game page to open. */
class ResultGameLogin {
    var code: String? = null
    var url: String? = null
}
