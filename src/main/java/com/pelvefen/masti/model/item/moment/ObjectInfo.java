package com.pelvefen.masti.model.item.moment;

/**
 * An object of a moment's upload under the name the moment classes use.
 */
public class ObjectInfo extends com.prilelor.apisdk.beans.upload.ObjectInfo {
}
