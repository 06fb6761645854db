package com.facebook;

import java.net.HttpURLConnection;

/** Stand-in for a Graph API response (see {@link FacebookSdk}): always an error here. */
public final class GraphResponse {

    private final Error error;

    GraphResponse(Error error) {
        this.error = error;
    }

    public Error getError() {
        return error;
    }

    public HttpURLConnection getConnection() {
        return null;
    }

    public static final class Error {

        private final String errorMessage;

        Error(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
