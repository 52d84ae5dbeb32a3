/*
 * Callbacks that TicketService invokes around async requests and on errors.
 */
package app.tickets;

public interface TicketEvents {
    void onCancel();

    void onError(Exception exc);

    void onResponse(String str, Object obj);

    void onSuccess();
}
