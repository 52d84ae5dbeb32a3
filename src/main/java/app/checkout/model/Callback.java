package app.checkout.model;

/**
 * A basic response callback interface.
 */
public interface Callback {
    /**
     * The response arrives as a plain Object, so the receiver has to cast it.
     */
    void onResponse(String tag, Object response);

    void onError(Exception e);

    void onSuccess();

    void onCancel();
}
