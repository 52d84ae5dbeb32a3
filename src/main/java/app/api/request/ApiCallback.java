/*
 * Receives a request's outcome: named response, error, success or cancellation.
 */
package app.api.request;

public interface ApiCallback {
    void onResponse(String api, Object response);
    void onError(Exception e);
    void onSuccess();
    void onCancel();
}
