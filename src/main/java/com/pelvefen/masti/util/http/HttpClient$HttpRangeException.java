/*
 * Base IOException that the range-specific HTTP exceptions extend.
 */
package com.pelvefen.masti.util.http;

import java.io.IOException;

public class HttpClient$HttpRangeException extends IOException {
}
