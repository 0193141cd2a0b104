/*
 * Receives a reply together with the ApiEvent of the request it answers.
 */
package com.ralvinex.net;

public interface ResponseCallback {

    void onSuccess(ApiEvent event, Object data);
}
