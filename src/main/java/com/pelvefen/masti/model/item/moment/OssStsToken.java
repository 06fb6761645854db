package com.pelvefen.masti.model.item.moment;

/**
 * The upload credentials under the name the moment classes use.
 */
public class OssStsToken extends com.prilelor.livevoice.model.liveroom.roomprofile.OssStsToken {
}
