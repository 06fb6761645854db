/*
 * IOException subtype with no fields, separate from the range exceptions.
 */
package com.pelvefen.masti.util.http;

import java.io.IOException;

public final class HttpClient$ResponseCodeNotSupportedException extends IOException {
}
