package app.menu.model;

/**
 * Receives keyed responses, success, cancellation and errors.
 */
public interface Callback 
{
	
    /**
     * Called with a response for the given key.
     */
	public void onResponse(String key, Object response);
	
	public void onSuccess();

	public void onCancel();
	
    /**
     * Called when an error occurs.
     */
	public void onError(Exception ex);
}
