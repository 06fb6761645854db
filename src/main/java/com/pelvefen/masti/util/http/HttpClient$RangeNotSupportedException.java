/*
 * Range exception subtype with no fields or message of its own.
 */
package com.pelvefen.masti.util.http;

public final class HttpClient$RangeNotSupportedException extends HttpClient$HttpRangeException {
}
