/*
 * Sends three requests, GetTicketStatus, WaitForTicketState and AcceptsTickets, and turns each
 * reply into its result object. Every synchronous method follows one path: it builds a k named for
 * the action with its arguments, attaches it to an m, and posts it through a b_2 made from
 * serviceUrl and timeout. It then inspects m.a, reporting a c.b.d value to the listener as an
 * exception and otherwise wrapping index 0 of the reply. Each Async variant runs the matching
 * synchronous method on an AsyncTask and forwards the outcome to listener.
 */
package app.tickets;

import android.os.AsyncTask;

import c.b.e.k;
import c.b.e.m;

import java.util.List;

public class TicketService {
    /**
     * May stay null for synchronous calls, which check it before each onError. The async overloads
     * that take a list dereference it in their callbacks with no check, so it must be set before
     * they run.
     */
    public TicketEvents listener;
    public String serviceUrl = "";
    /**
     * Passed to each new b_2 along with serviceUrl at request time, so a change affects only calls
     * made afterward.
     */
    public int timeout = 180000;

    /**
     * Returns null in three cases: a c.b.d reply (after onError), a reply k whose s1 is 0, or any
     * exception (after onError and a printed stack trace). A null or non-k reply throws inside the
     * try and is reported the same way. A non-null list goes to the three-argument overload of a;
     * null uses the two-argument one.
     */
    public GetTicketStatusResult getTicketStatus(String companyGuid, int storeId, String storePassword, String ticketNumber, List<c.b.a_2> list) {
        m svcEnv = new m(110);
        svcEnv.k = true;
        svcEnv.m = true;
        // The action string passed to a below is this namespace followed by "/GetTicketStatus".
        k reqPropertySet = new k("http://service.example", "GetTicketStatus");
        reqPropertySet.b("companyGuid", companyGuid);
        reqPropertySet.b("storeId", Integer.valueOf(storeId));
        reqPropertySet.b("storePassword", storePassword);
        reqPropertySet.b("ticketNumber", ticketNumber);
        svcEnv.a(reqPropertySet);
        c.b.f.b_2 ht = new c.b.f.b_2(this.serviceUrl, this.timeout);
        try {
            if (list != null) {
                ht.a("http://service.example/GetTicketStatus", svcEnv, list);
            } else {
                ht.a("http://service.example/GetTicketStatus", svcEnv);
            }
            // m.a is read only after a returns. A c.b.d value becomes an Exception carrying its d
            // field and is reported, and the method then falls through to return null.
            Object obj = svcEnv.a;
            if (obj instanceof c.b.d) {
                c.b.d fault = (c.b.d) obj;
                Exception ex = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(ex);
                }
            } else {
                k propertySet = (k) obj;
                if (propertySet.s1() > 0) {
                    // Only the element at index 0 of the reply is used; any further elements are
                    // ignored.
                    return new GetTicketStatusResult((k) propertySet.a(0));
                }
            }
        } catch (Exception ex2) {
            if (this.listener != null) {
                this.listener.onError(ex2);
            }
            ex2.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getTicketStatus, with stateStr and timeoutInSeconds added to the request. The
     * timeout field goes to b_2, while timeoutInSeconds only travels in the request; nothing here
     * relates the two.
     */
    public WaitForTicketStateResult waitForTicketState(String companyGuid, int storeId, String storePassword, String ticketNumber, String stateStr, int timeoutInSeconds, List<c.b.a_2> list) {
        m svcEnv = new m(110);
        svcEnv.k = true;
        svcEnv.m = true;
        k reqPropertySet = new k("http://service.example", "WaitForTicketState");
        reqPropertySet.b("companyGuid", companyGuid);
        reqPropertySet.b("storeId", Integer.valueOf(storeId));
        reqPropertySet.b("storePassword", storePassword);
        reqPropertySet.b("ticketNumber", ticketNumber);
        reqPropertySet.b("stateStr", stateStr);
        reqPropertySet.b("timeoutInSeconds", Integer.valueOf(timeoutInSeconds));
        svcEnv.a(reqPropertySet);
        c.b.f.b_2 ht = new c.b.f.b_2(this.serviceUrl, this.timeout);
        try {
            if (list != null) {
                ht.a("http://service.example/WaitForTicketState", svcEnv, list);
            } else {
                ht.a("http://service.example/WaitForTicketState", svcEnv);
            }
            Object obj = svcEnv.a;
            if (obj instanceof c.b.d) {
                c.b.d fault = (c.b.d) obj;
                Exception ex = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(ex);
                }
            } else {
                k propertySet = (k) obj;
                if (propertySet.s1() > 0) {
                    return new WaitForTicketStateResult((k) propertySet.a(0));
                }
            }
        } catch (Exception ex2) {
            if (this.listener != null) {
                this.listener.onError(ex2);
            }
            ex2.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow again, sending eight named arguments. serviceDate, buildNumber and orderType are
     * sent as given, with no formatting or validation here.
     */
    public AcceptsTicketsResult acceptsTickets(String companyGuid, int storeId, String storePassword, String appName, String appPassword, String serviceDate, String buildNumber, String orderType, List<c.b.a_2> list) {
        m svcEnv = new m(110);
        svcEnv.k = true;
        svcEnv.m = true;
        k reqPropertySet = new k("http://service.example", "AcceptsTickets");
        reqPropertySet.b("companyGuid", companyGuid);
        reqPropertySet.b("storeId", Integer.valueOf(storeId));
        reqPropertySet.b("storePassword", storePassword);
        reqPropertySet.b("appName", appName);
        reqPropertySet.b("appPassword", appPassword);
        reqPropertySet.b("serviceDate", serviceDate);
        reqPropertySet.b("buildNumber", buildNumber);
        reqPropertySet.b("orderType", orderType);
        svcEnv.a(reqPropertySet);
        c.b.f.b_2 ht = new c.b.f.b_2(this.serviceUrl, this.timeout);
        try {
            if (list != null) {
                ht.a("http://service.example/AcceptsTickets", svcEnv, list);
            } else {
                ht.a("http://service.example/AcceptsTickets", svcEnv);
            }
            Object obj = svcEnv.a;
            if (obj instanceof c.b.d) {
                c.b.d fault = (c.b.d) obj;
                Exception ex = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(ex);
                }
            } else {
                k propertySet = (k) obj;
                if (propertySet.s1() > 0) {
                    return new AcceptsTicketsResult((k) propertySet.a(0));
                }
            }
        } catch (Exception ex2) {
            if (this.listener != null) {
                this.listener.onError(ex2);
            }
            ex2.printStackTrace();
        }
        return null;
    }

    public void setServiceUrl(String url) {
        this.serviceUrl = url;
    }

    /**
     * Throws a checked Exception when listener is null, before any task starts; otherwise it
     * delegates with a null list, so the two-argument a is used.
     */
    public void getTicketStatusAsync(String companyGuid, int storeId, String storePassword, String ticketNumber) throws Exception {
        if (this.listener != null) {
            getTicketStatusAsync(companyGuid, storeId, storePassword, ticketNumber, (List<c.b.a_2>) null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    /**
     * Callback order: onSuccess runs in onPreExecute before the request, then onCancel in
     * onPostExecute, then onResponse with the action name only for a non-null result. Failures
     * reach onError from the background thread inside getTicketStatus, and are still followed by
     * onCancel with no onResponse.
     */
    public void getTicketStatusAsync(final String companyGuid, final int storeId, final String storePassword, final String ticketNumber, final List<c.b.a_2> list) {
        new AsyncTask<Void, Void, GetTicketStatusResult>() {

            @Override
            protected GetTicketStatusResult doInBackground(Void... voidArr) {
                return getTicketStatus(companyGuid, storeId, storePassword, ticketNumber, list);
            }

            @Override
            protected void onPreExecute() {
                listener.onSuccess();
            }

            @Override
            protected void onPostExecute(GetTicketStatusResult getTicketStatusResult) {
                listener.onCancel();
                if (getTicketStatusResult != null) {
                    listener.onResponse("GetTicketStatus", getTicketStatusResult);
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Same guard as getTicketStatusAsync: a null listener throws before any work starts.
     */
    public void waitForTicketStateAsync(String companyGuid, int storeId, String storePassword, String ticketNumber, String stateStr, int timeoutInSeconds) throws Exception {
        if (this.listener != null) {
            waitForTicketStateAsync(companyGuid, storeId, storePassword, ticketNumber, stateStr, timeoutInSeconds, (List<c.b.a_2>) null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    /**
     * Same callback sequence as getTicketStatusAsync, with "WaitForTicketState" as the onResponse
     * key.
     */
    public void waitForTicketStateAsync(final String companyGuid, final int storeId, final String storePassword, final String ticketNumber, final String stateStr, final int timeoutInSeconds, final List<c.b.a_2> list) {
        new AsyncTask<Void, Void, WaitForTicketStateResult>() {

            @Override
            protected WaitForTicketStateResult doInBackground(Void... voidArr) {
                return waitForTicketState(companyGuid, storeId, storePassword, ticketNumber, stateStr, timeoutInSeconds, list);
            }

            @Override
            protected void onPreExecute() {
                listener.onSuccess();
            }

            @Override
            protected void onPostExecute(WaitForTicketStateResult waitForTicketStateResult) {
                listener.onCancel();
                if (waitForTicketStateResult != null) {
                    listener.onResponse("WaitForTicketState", waitForTicketStateResult);
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Same listener guard, delegating with a null list.
     */
    public void acceptsTicketsAsync(String companyGuid, int storeId, String storePassword, String appName, String appPassword, String serviceDate, String buildNumber, String orderType) throws Exception {
        if (this.listener != null) {
            acceptsTicketsAsync(companyGuid, storeId, storePassword, appName, appPassword, serviceDate, buildNumber, orderType, (List<c.b.a_2>) null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    /**
     * onResponse receives "AcceptsTickets" with an AcceptsTicketsResult, so a listener can tell
     * the three calls apart by that first argument.
     */
    public void acceptsTicketsAsync(final String companyGuid, final int storeId, final String storePassword, final String appName, final String appPassword, final String serviceDate, final String buildNumber, final String orderType, final List<c.b.a_2> list) {
        new AsyncTask<Void, Void, AcceptsTicketsResult>() {

            @Override
            protected AcceptsTicketsResult doInBackground(Void... voidArr) {
                return acceptsTickets(companyGuid, storeId, storePassword, appName, appPassword, serviceDate, buildNumber, orderType, list);
            }

            @Override
            protected void onPreExecute() {
                listener.onSuccess();
            }

            @Override
            protected void onPostExecute(AcceptsTicketsResult acceptsTicketsResult) {
                listener.onCancel();
                if (acceptsTicketsResult != null) {
                    listener.onResponse("AcceptsTickets", acceptsTicketsResult);
                }
            }
        }.execute(new Void[0]);
    }
}
