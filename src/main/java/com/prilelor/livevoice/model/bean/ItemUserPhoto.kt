package com.prilelor.livevoice.model.bean

/** One photo of a user's album: its id, thumbnail and full-size URLs, review status (2 rejected) and, while uploading, the upload id. */
class ItemUserPhoto {
    var id: String? = null
    var url: String? = null
    var bigUrl: String? = null
    var status: Int? = null
    var uploadId: String? = null
}
