/*
 * Contract for an HTTP client: post and get return the response as text, postForBytes returns raw
 * bytes, postBody sends a body with an explicit content type, and each method reports failure as
 * RangersHttpException.
 */
package network;

import com.obvibex.applog.network.RangersHttpException;

import java.util.Map;

public interface HttpTransport {

    String post(String url, byte[] byteData, Map header) throws RangersHttpException;

    byte[] postForBytes(String url, byte[] byteData, Map header) throws RangersHttpException;

    String postBody(String url, byte[] bodyData, String contentType) throws RangersHttpException;

    String get(String url, Map header) throws RangersHttpException;

}
