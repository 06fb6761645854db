package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for a Graph API request (see {@link FacebookSdk}): with no Facebook servers here, the
 * callback gets an error response.
 */
public final class GraphRequest {

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void executeAsync() {
        callback.onCompleted(null, new GraphResponse(new GraphResponse.Error("Facebook is not reachable here")));
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
