/*
 * Wraps a set of remote operations that are all built the same way. Each synchronous method
 * creates a request for one named operation and passes it each argument under a string key. It
 * attaches the request to an envelope and gives both to a transport made from the current url and
 * timeout fields. It then reads the envelope's a field and either wraps the object from
 * response.a(0) in an operation-specific response class or returns null, reporting problems
 * through the shared events callback. Each operation also has an executeX method that runs the
 * synchronous one in an AsyncTask, and an XAsync entry point that first checks that events is set.
 */
package app.menu.model;

import android.os.AsyncTask;

import java.util.List;

import c.b.a_2;

/**
 * Keeps no per-call state apart from its three public fields. Each call builds its own envelope,
 * request and transport, so concurrent calls share only url, timeout and events.
 */
public class PosServiceClient  {

    /**
     * Read when a call builds its transport, so a change made through setUrl affects only calls
     * started afterwards. Nothing checks it before use.
     */
    public String url = "";
    /**
     * Passed unchanged as the second argument of every transport constructor. Like url it is read
     * per call, so changing it does not alter a transport that has already been built.
     */
    public int timeout = 180000;
    /**
     * Receives every result and error. The synchronous methods skip it when it is null, but the
     * AsyncTask callbacks use it directly. For that reason each XAsync method rejects a null value
     * before starting anything.
     */
    public Callback events;

    //region Configurations
    public void setUrl(String url){
        // Stored as given, with no validation. It is used by the next call that builds a
        // transport.
        this.url = url;
    }
    //endregion

    //region WebMethods

    //region AppAssets WebMethod
    public AppAssetsResponse getAppAssets(final String appName, final String appPassword, List<a_2> headers) {
        // Every operation in this class builds its envelope with the same constructor argument and
        // the same two flags. Keep them identical when adding an operation so that all requests
        // are prepared alike.
        c.b.e.m envelope = new c.b.e.m(110);
        c.b.e.k request;
        envelope.k = true;
        envelope.m = true;
        final String SOAP_ACTION = "http://soap-vendor.example/GetAppAssets";
        // The namespace and operation name here repeat the prefix and tail of SOAP_ACTION just
        // above. Keep the two in step when copying a region for a new operation.
        request = new c.b.e.k("http://soap-vendor.example", "GetAppAssets");
        // The string keys are what the request carries, not the Java parameter names. They are
        // passed in the same order as the method's parameters.
        request.b("appName", appName);
        request.b("appPassword", appPassword);

        // envelope.a receives the request only after every keyed value has been passed to it, and
        // before the transport exists.
        envelope.a(request);

        // A new transport is made for each call from the fields' current values, so nothing from
        // one call's transport carries into the next.
        c.b.f.b_2 httpTransport = new c.b.f.b_2(url, timeout);

        try {
            // A null headers list selects the two-argument transport call. The XAsync wrappers
            // always pass null, so headers can only be supplied through the executeX or
            // synchronous methods.
            if(headers != null){
                httpTransport.a(SOAP_ACTION, envelope, headers);
            } else {
                httpTransport.a(SOAP_ACTION, envelope);
            }

            // Read only after the transport call returns normally. If that call throws, control
            // goes straight to the catch block and this result is never examined.
            Object resultResponseObject = envelope.a;

            //If error
            if (resultResponseObject instanceof c.b.d) {
                // A c.b.d result becomes a plain Exception whose message is its d field. It goes
                // to onError when events is set, and the method then falls through to return null.
                c.b.d error = (c.b.d) resultResponseObject;
                Exception ex = new Exception(error.d);
                if(this.events != null){
                    this.events.onError(ex);
                }
            } else {
                // A result that is neither c.b.d nor c.b.e.k makes this cast throw
                // ClassCastException. A null result fails the instanceof test, casts to null here
                // and then throws NullPointerException at s1(). Both are caught and reported
                // below.
                c.b.e.k response = (c.b.e.k) resultResponseObject;

                // Only a positive s1() produces a response. Otherwise the method returns null
                // without calling onError, so a caller sees the same null as for a reported
                // failure.
                if (response.s1() > 0) {
                    // Only the object at index 0 is used. It is cast to c.b.e.k and passed
                    // straight into the response constructor.
                    c.b.e.k resultResponse = (c.b.e.k) response.a(0);

                    return new AppAssetsResponse(resultResponse);
                }
            }

        } catch (Exception e) {

            // Exceptions from the transport, the casts and the response constructor all end up
            // here. onError is called only when events is set, and the stack trace is printed in
            // either case.
            if(this.events != null){
                this.events.onError(e);
            }
            e.printStackTrace();
        }
        // Reached on every path that did not return a response, including the paths that already
        // called onError.
        return null;
    }

    /**
     * Guards the async path by throwing a checked Exception when events is null. Headers are not
     * accepted here; null is forwarded to executeGetAppAssets.
     */
    public void getAppAssetsAsync(final String appName, final String appPassword) throws Exception{
        if(this.events == null){
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        executeGetAppAssets(appName, appPassword,null);
    }

    /**
     * Returns at once and leaves the work to an AsyncTask. A new task is built on each call
     * because an AsyncTask instance can be executed only once. It does not check events itself, so
     * events must already be set when it is called.
     */
    public void executeGetAppAssets(final String appName, final String appPassword, List<a_2> headers) {
        AsyncTask<Void, Void, AppAssetsResponse> asyncTask = new AsyncTask<Void, Void, AppAssetsResponse>() {

            @Override
            protected AppAssetsResponse doInBackground(Void... voids) {
                // Runs on the background thread. Any onError call made inside getAppAssets
                // therefore happens on that thread, while the other callbacks run on the UI
                // thread.
                return getAppAssets( appName, appPassword, headers);
            }

            @Override
            protected void onPostExecute(AppAssetsResponse appStoreResponse) {
                // Runs on the UI thread after doInBackground. onCancel is called first for every
                // completed task, then onResponse only for a non-null result. The result is tagged
                // with the operation name so that one listener can tell the operations apart.
                events.onCancel();
                if(appStoreResponse != null) events.onResponse("GetAppAssets", appStoreResponse);
            }

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before doInBackground starts, so onSuccess is called
                // before any request work begins and regardless of how the call later ends.
                events.onSuccess();
            }
        };
        // Must be called from the UI thread. With AsyncTask's default executor, tasks started by
        // this client run one after another rather than in parallel.
        asyncTask.execute();
    }
    //endregion

    //region MenuAsset WebMethod
    public MenuResponse getMenu(final String companyGuid, final int storeId, final String storePassword, final int menuId, final String itemTypes, List<a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        c.b.e.k request;
        envelope.k = true;
        envelope.m = true;
        final String SOAP_ACTION = "http://soap-vendor.example/GetMenu";
        request = new c.b.e.k("http://soap-vendor.example", "GetMenu");
        // The keys follow the signature order. itemTypes goes as one string, in whatever format
        // the caller has built into it.
        request.b("companyGuid", companyGuid);
        request.b("storeId", storeId);
        request.b("storePassword", storePassword);
        request.b("menuId", menuId);
        request.b("itemTypes", itemTypes);

        envelope.a(request);

        // A transport is built per call here too, so a url change between two getMenu calls takes
        // effect on the second one.
        c.b.f.b_2 httpTransport = new c.b.f.b_2(url, timeout);

        try {
            if(headers != null){
                httpTransport.a(SOAP_ACTION, envelope, headers);
            } else {
                httpTransport.a(SOAP_ACTION, envelope);
            }

            Object resultResponseObject = envelope.a;

            //If error
            if (resultResponseObject instanceof c.b.d) {
                c.b.d error = (c.b.d) resultResponseObject;
                Exception ex = new Exception(error.d);
                if(this.events != null){
                    this.events.onError(ex);
                }
            } else {
                c.b.e.k response = (c.b.e.k) resultResponseObject;

                // A non-positive s1() gives null with no error callback, exactly as in the other
                // operations.
                if (response.s1() > 0) {
                    c.b.e.k resultResponse = (c.b.e.k) response.a(0);

                    return new MenuResponse(resultResponse);
                }
            }

        } catch (Exception e) {

            // Errors reach onError only when events is set, so a synchronous caller with no events
            // learns of a failure only from the null return.
            if(this.events != null){
                this.events.onError(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Throws a checked Exception when events is null, so callers must handle or declare it even
     * after they have set events.
     */
    public void getMenuAsync(final String companyGuid, final int storeId, final String storePassword, final int menuId, final String itemTypes) throws Exception{
        if(this.events == null){
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        executeGetMenu(companyGuid, storeId, storePassword, menuId, itemTypes,null);
    }

    /**
     * Passes headers through to getMenu unchanged. This is the way to attach headers while staying
     * asynchronous.
     */
    public void executeGetMenu(final String companyGuid, final int storeId, final String storePassword, final int menuId, final String itemTypes, List<a_2> headers) {
        AsyncTask<Void, Void, MenuResponse> asyncTask = new AsyncTask<Void, Void, MenuResponse>() {

            @Override
            protected MenuResponse doInBackground(Void... voids) {
                // Runs off the UI thread. storeId and menuId were captured as ints when the task
                // was built, so later changes by the caller cannot affect them.
                return getMenu(companyGuid, storeId, storePassword, menuId, itemTypes, headers);
            }

            @Override
            protected void onPostExecute(MenuResponse menuResponse) {
                // The listener sees onCancel and then onResponse("GetMenu", ...) for a result, or
                // only onCancel for null.
                events.onCancel();
                if(menuResponse != null) events.onResponse("GetMenu", menuResponse);
            }

            @Override
            protected void onPreExecute() {
                // onSuccess marks the start of the task, not the outcome.
                events.onSuccess();
            }
        };
        asyncTask.execute();
    }
    //endregion

    //region CustomerUpdate WebMethod
    public CustomerUpdateResponse updateCustomer(final String companyGuid, final int storeId, final String storePassword, final Customer customer, List<a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        c.b.e.k request;
        envelope.k = true;
        envelope.m = true;
        final String SOAP_ACTION = "http://soap-vendor.example/UpdateCustomer";
        request = new c.b.e.k("http://soap-vendor.example", "UpdateCustomer");
        request.b("companyGuid", companyGuid);
        request.b("storeId", storeId);
        request.b("storePassword", storePassword);

        // This instance is created only so that getClass() can supply Customer's class to
        // envelope.a below. The customer argument itself is the object placed into the request.
        Customer customerParam = new Customer();
        // Takes the same namespace as the request and the key "customer". Keep both matching the
        // request.b call for customer if either is renamed.
        envelope.a("http://soap-vendor.example", "customer", customerParam.getClass());
        // A fresh c.b.e.i is made for each call and handed the envelope. It runs before the
        // customer value and the request are attached, and no reference to it is kept.
        new c.b.e.i().a(envelope);
        // customer is passed exactly as given. No null check is made here.
        request.b("customer", customer);

        envelope.a(request);

        c.b.f.b_2 httpTransport = new c.b.f.b_2(url, timeout);

        try {
            if(headers != null){
                httpTransport.a(SOAP_ACTION, envelope, headers);
            } else {
                httpTransport.a(SOAP_ACTION, envelope);
            }

            Object resultResponseObject = envelope.a;

            //If error
            if (resultResponseObject instanceof c.b.d) {
                c.b.d error = (c.b.d) resultResponseObject;
                Exception ex = new Exception(error.d);
                if(this.events != null){
                    this.events.onError(ex);
                }
            } else {
                c.b.e.k response = (c.b.e.k) resultResponseObject;

                if (response.s1() > 0) {
                    c.b.e.k resultResponse = (c.b.e.k) response.a(0);

                    // Built from the object at index 0, as in every operation in this class.
                    return new CustomerUpdateResponse(resultResponse);
                }
            }

        } catch (Exception e) {

            // Same reporting path as the other operations: onError only when events is set, and
            // the trace is printed in both cases.
            if(this.events != null){
                this.events.onError(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The Customer is captured by reference in the task. Changes the caller makes to it before the
     * background thread reaches updateCustomer can therefore show up in the request.
     */
    public void updateCustomerAsync(final String companyGuid, final int storeId, final String storePassword, final Customer customer) throws Exception{
        if(this.events == null){
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        executeUpdateCustomer(companyGuid, storeId, storePassword, customer, null);
    }

    /**
     * Carries headers through to updateCustomer; the XAsync path above always supplies null here.
     */
    public void executeUpdateCustomer(final String companyGuid, final int storeId, final String storePassword, final Customer customer, List<a_2> headers) {
        AsyncTask<Void, Void, CustomerUpdateResponse> asyncTask = new AsyncTask<Void, Void, CustomerUpdateResponse>() {

            @Override
            protected CustomerUpdateResponse doInBackground(Void... voids) {
                return updateCustomer(companyGuid, storeId, storePassword, customer, headers);
            }

            @Override
            protected void onPostExecute(CustomerUpdateResponse customerUpdateResponse) {
                // Completion order matches the other operations: onCancel, then onResponse tagged
                // "UpdateCustomer" only for a non-null result.
                events.onCancel();
                if(customerUpdateResponse != null) events.onResponse("UpdateCustomer", customerUpdateResponse);
            }

            @Override
            protected void onPreExecute() {
                events.onSuccess();
            }
        };
        asyncTask.execute();
    }
    //endregion

    //region CustomerCreate WebMethod
    public CustomerResponse createCustomer(final String companyGuid, final int storeId, final String storePassword, final String firstName,
                                   final String lastName, final String phoneNumber, final String emailAddress, final String address1,
                                   final String address2, final String city, final String state, final String zipcode,
                                   final String note, final String dateOfBirth, List<a_2> headers) {
        // Takes the new customer's details as fourteen separate values rather than a Customer
        // object. Only storeId is an int; every other field, dateOfBirth included, is passed as a
        // string, so its format is left to the caller.
        c.b.e.m envelope = new c.b.e.m(110);
        c.b.e.k request;
        envelope.k = true;
        envelope.m = true;
        final String SOAP_ACTION = "http://soap-vendor.example/CreateCustomer";
        request = new c.b.e.k("http://soap-vendor.example", "CreateCustomer");
        request.b("companyGuid", companyGuid);
        request.b("storeId", storeId);
        request.b("storePassword", storePassword);
        request.b("firstName", firstName);
        request.b("lastName", lastName);
        request.b("phoneNumber", phoneNumber);
        request.b("emailAddress", emailAddress);
        request.b("address1", address1);
        request.b("address2", address2);
        request.b("city", city);
        request.b("state", state);
        // The Java parameter is zipcode but the key is "zipCode". The key is what the request
        // carries, so keep its spelling when renaming the parameter.
        request.b("zipCode", zipcode);
        request.b("note", note);
        // dateOfBirth is passed as the caller's string; nothing here parses or checks it.
        request.b("dateOfBirth", dateOfBirth);

        envelope.a(request);

        c.b.f.b_2 httpTransport = new c.b.f.b_2(url, timeout);

        try {
            if(headers != null){
                httpTransport.a(SOAP_ACTION, envelope, headers);
            } else {
                httpTransport.a(SOAP_ACTION, envelope);
            }

            Object resultResponseObject = envelope.a;

            //If error
            if (resultResponseObject instanceof c.b.d) {
                c.b.d error = (c.b.d) resultResponseObject;
                Exception ex = new Exception(error.d);
                if(this.events != null){
                    this.events.onError(ex);
                }
            } else {
                c.b.e.k response = (c.b.e.k) resultResponseObject;

                if (response.s1() > 0) {
                    c.b.e.k resultResponse = (c.b.e.k) response.a(0);

                    // Returns a CustomerResponse, not the CustomerUpdateResponse used by
                    // updateCustomer.
                    return new CustomerResponse(resultResponse);
                }
            }

        } catch (Exception e) {

            if(this.events != null){
                this.events.onError(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same fourteen values as createCustomer, minus headers. It throws before starting a task when
     * events is null.
     */
    public void createCustomerAsync(final String companyGuid, final int storeId, final String storePassword, final String firstName,
                                    final String lastName, final String phoneNumber, final String emailAddress, final String address1,
                                    final String address2, final String city, final String state, final String zipcode,
                                    final String note, final String dateOfBirth) throws Exception{
        if(this.events == null){
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        // Argument order must match executeCreateCustomer exactly. Many neighbouring parameters
        // are strings, so a swap would still compile and would send values under the wrong keys.
        executeCreateCustomer(companyGuid, storeId, storePassword, firstName, lastName, phoneNumber, emailAddress, address1, address2, city, state, zipcode, note, dateOfBirth,null);
    }

    public void executeCreateCustomer(final String companyGuid, final int storeId, final String storePassword, final String firstName,
                                      final String lastName, final String phoneNumber, final String emailAddress, final String address1,
                                      final String address2, final String city, final String state, final String zipcode,
                                      final String note, final String dateOfBirth, List<a_2> headers) {
        AsyncTask<Void, Void, CustomerResponse> asyncTask = new AsyncTask<Void, Void, CustomerResponse>() {

            @Override
            protected CustomerResponse doInBackground(Void... voids) {
                // Runs on the background thread with the values captured when the task was built.
                return createCustomer(companyGuid, storeId, storePassword, firstName, lastName, phoneNumber, emailAddress, address1, address2, city, state, zipcode, note, dateOfBirth, headers);
            }

            @Override
            protected void onPostExecute(CustomerResponse response) {
                // The listener receives onCancel, then onResponse tagged "CreateCustomer" only for
                // a non-null result.
                events.onCancel();
                if(response != null) events.onResponse("CreateCustomer", response);
            }

            @Override
            protected void onPreExecute() {
                events.onSuccess();
            }
        };
        asyncTask.execute();
    }
    //endregion

    //region AppStores WebMethod
    public AppStoreResponse getAppStores(final String appName, final String appPassword, List<a_2> headers) {
        // Takes the same arguments as getAppAssets but uses a different operation name and
        // response type. Copying a region means changing the SOAP_ACTION tail, the request name
        // and the response class together.
        c.b.e.m envelope = new c.b.e.m(110);
        c.b.e.k request;
        envelope.k = true;
        envelope.m = true;
        final String SOAP_ACTION = "http://soap-vendor.example/GetAppStores";
        request = new c.b.e.k("http://soap-vendor.example", "GetAppStores");
        request.b("appName", appName);
        request.b("appPassword", appPassword);

        envelope.a(request);

        c.b.f.b_2 httpTransport = new c.b.f.b_2(url, timeout);

        try {
            if(headers != null){
                httpTransport.a(SOAP_ACTION, envelope, headers);
            } else {
                httpTransport.a(SOAP_ACTION, envelope);
            }

            Object resultResponseObject = envelope.a;

            //If error
            if (resultResponseObject instanceof c.b.d) {
                c.b.d error = (c.b.d) resultResponseObject;
                Exception ex = new Exception(error.d);
                if(this.events != null){
                    this.events.onError(ex);
                }
            } else {
                c.b.e.k response = (c.b.e.k) resultResponseObject;

                if (response.s1() > 0) {
                    c.b.e.k resultResponse = (c.b.e.k) response.a(0);

                    // Returns an AppStoreResponse built from the object at index 0.
                    return new AppStoreResponse(resultResponse);
                }
            }

        } catch (Exception e) {

            if(this.events != null){
                this.events.onError(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    public void getAppStoresAsync(final String appName, final String appPassword) throws Exception{
        if(this.events == null){
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        // Forwards null headers, as every XAsync method does.
        executeGetAppStores(appName, appPassword, null);
    }

    public void executeGetAppStores(final String appName, final String appPassword, List<a_2> headers) {
        AsyncTask<Void, Void, AppStoreResponse> asyncTask = new AsyncTask<Void, Void, AppStoreResponse>() {

            @Override
            protected AppStoreResponse doInBackground(Void... voids) {
                return getAppStores( appName, appPassword, headers);
            }

            @Override
            protected void onPostExecute(AppStoreResponse appStoreResponse) {
                events.onCancel();
                // The tag "GetAppStores" is what a listener can check to identify this result.
                if(appStoreResponse != null) events.onResponse("GetAppStores", appStoreResponse);
            }

            @Override
            protected void onPreExecute() {
                events.onSuccess();
            }
        };
        asyncTask.execute();
    }
    //endregion

    //region ReceiptsData WebMethod
    public ReceiptsResponse getAppCustomerReceipts(final String appName, final String appPassword, final int customerId, final int maxRecords, List<a_2> headers) {
        // customerId and maxRecords go as ints. No range check is made, so zero or negative values
        // are passed on as given.
        c.b.e.m envelope = new c.b.e.m(110);
        c.b.e.k request;
        envelope.k = true;
        envelope.m = true;
        final String SOAP_ACTION = "http://soap-vendor.example/GetAppCustomerReceipts";
        request = new c.b.e.k("http://soap-vendor.example", "GetAppCustomerReceipts");
        request.b("appName", appName);
        request.b("appPassword", appPassword);
        request.b("customerId", customerId);
        request.b("maxRecords", maxRecords);

        envelope.a(request);

        c.b.f.b_2 httpTransport = new c.b.f.b_2(url, timeout);

        try {
            if(headers != null){
                httpTransport.a(SOAP_ACTION, envelope, headers);
            } else {
                httpTransport.a(SOAP_ACTION, envelope);
            }

            Object resultResponseObject = envelope.a;

            //If error
            if (resultResponseObject instanceof c.b.d) {
                c.b.d error = (c.b.d) resultResponseObject;
                Exception ex = new Exception(error.d);
                if(this.events != null){
                    this.events.onError(ex);
                }
            } else {
                c.b.e.k response = (c.b.e.k) resultResponseObject;

                if (response.s1() > 0) {
                    c.b.e.k resultResponse = (c.b.e.k) response.a(0);

                    // Wraps the object at index 0 in a ReceiptsResponse. A non-positive s1()
                    // returns null instead, with no callback.
                    return new ReceiptsResponse(resultResponse);
                }
            }

        } catch (Exception e) {

            if(this.events != null){
                this.events.onError(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    public void getAppCustomerReceiptsAsync(final String appName, final String appPassword, final int customerId, final int maxRecords) throws Exception{
        if(this.events == null){
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        // Passes customerId and maxRecords straight to the execute method, which captures them for
        // the task.
        executeGetAppCustomerReceipts(appName, appPassword, customerId, maxRecords, null);
    }

    public void executeGetAppCustomerReceipts(final String appName, final String appPassword, final int customerId, final int maxRecords, List<a_2> headers) {
        AsyncTask<Void, Void, ReceiptsResponse> asyncTask = new AsyncTask<Void, Void, ReceiptsResponse>() {

            @Override
            protected ReceiptsResponse doInBackground(Void... voids) {
                return getAppCustomerReceipts( appName, appPassword, customerId, maxRecords, headers);
            }

            @Override
            protected void onPostExecute(ReceiptsResponse receiptsResponse) {
                events.onCancel();
                // Tagged "GetAppCustomerReceipts", distinct from the single-receipt call that
                // follows.
                if(receiptsResponse != null) events.onResponse("GetAppCustomerReceipts", receiptsResponse);
            }

            @Override
            protected void onPreExecute() {
                events.onSuccess();
            }
        };
        asyncTask.execute();
    }
    //endregion

    //region ReceiptsData WebMethod
    public ReceiptResponse getReceiptForMobileApp(final String appName, final String appPassword, final String receiptNumber, List<a_2> headers) {
        // Fetches one receipt by receiptNumber, which is a string, so its characters are passed on
        // exactly as given.
        c.b.e.m envelope = new c.b.e.m(110);
        c.b.e.k request;
        envelope.k = true;
        envelope.m = true;
        final String SOAP_ACTION = "http://soap-vendor.example/GetReceiptForMobileApp";
        request = new c.b.e.k("http://soap-vendor.example", "GetReceiptForMobileApp");
        request.b("appName", appName);
        request.b("appPassword", appPassword);
        request.b("receiptNumber", receiptNumber);

        envelope.a(request);

        c.b.f.b_2 httpTransport = new c.b.f.b_2(url, timeout);

        try {
            if(headers != null){
                httpTransport.a(SOAP_ACTION, envelope, headers);
            } else {
                httpTransport.a(SOAP_ACTION, envelope);
            }

            Object resultResponseObject = envelope.a;

            //If error
            if (resultResponseObject instanceof c.b.d) {
                c.b.d error = (c.b.d) resultResponseObject;
                Exception ex = new Exception(error.d);
                if(this.events != null){
                    this.events.onError(ex);
                }
            } else {
                c.b.e.k response = (c.b.e.k) resultResponseObject;

                if (response.s1() > 0) {
                    c.b.e.k resultResponse = (c.b.e.k) response.a(0);

                    // Returns a ReceiptResponse, a different class from the ReceiptsResponse of
                    // the list call.
                    return new ReceiptResponse(resultResponse);
                }
            }

        } catch (Exception e) {

            if(this.events != null){
                this.events.onError(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    public void getReceiptForMobileAppAsync(final String appName, final String appPassword, final String receiptNumber) throws Exception{
        if(this.events == null){
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        // Rejects a null events before building the task, then forwards null headers.
        executeGetReceiptForMobileApp(appName, appPassword, receiptNumber, null);
    }

    public void executeGetReceiptForMobileApp(final String appName, final String appPassword, final String receiptNumber, List<a_2> headers) {
        AsyncTask<Void, Void, ReceiptResponse> asyncTask = new AsyncTask<Void, Void, ReceiptResponse>() {

            @Override
            protected ReceiptResponse doInBackground(Void... voids) {
                return getReceiptForMobileApp( appName, appPassword, receiptNumber, headers);
            }

            @Override
            protected void onPostExecute(ReceiptResponse receiptResponse) {
                events.onCancel();
                // onResponse is tagged "GetReceiptForMobileApp" and is skipped for a null result.
                if(receiptResponse != null) events.onResponse("GetReceiptForMobileApp", receiptResponse);
            }

            @Override
            protected void onPreExecute() {
                events.onSuccess();
            }
        };
        asyncTask.execute();
    }
    //endregion

    //region AppImages WebMethod
    public ErrorImageResponse getAppImage(final String appName, final String appPassword, final int imageId, List<a_2> headers) {
        // imageId is an int. The result class is ErrorImageResponse, returned on the success path
        // like the other response classes.
        c.b.e.m envelope = new c.b.e.m(110);
        c.b.e.k request;
        envelope.k = true;
        envelope.m = true;
        final String SOAP_ACTION = "http://soap-vendor.example/GetAppImage";
        request = new c.b.e.k("http://soap-vendor.example", "GetAppImage");
        request.b("appName", appName);
        request.b("appPassword", appPassword);
        request.b("imageId", imageId);

        envelope.a(request);

        c.b.f.b_2 httpTransport = new c.b.f.b_2(url, timeout);

        try {
            if(headers != null){
                httpTransport.a(SOAP_ACTION, envelope, headers);
            } else {
                httpTransport.a(SOAP_ACTION, envelope);
            }

            Object resultResponseObject = envelope.a;

            //If error
            if (resultResponseObject instanceof c.b.d) {
                c.b.d error = (c.b.d) resultResponseObject;
                Exception ex = new Exception(error.d);
                if(this.events != null){
                    this.events.onError(ex);
                }
            } else {
                c.b.e.k response = (c.b.e.k) resultResponseObject;

                if (response.s1() > 0) {
                    c.b.e.k resultResponse = (c.b.e.k) response.a(0);

                    // Built only when s1() is positive; otherwise null is returned.
                    return new ErrorImageResponse(resultResponse);
                }
            }

        } catch (Exception e) {

            if(this.events != null){
                this.events.onError(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    public void getAppImageAsync(final String appName, final String appPassword, final int imageId) throws Exception{
        if(this.events == null){
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        executeGetAppImage(appName, appPassword, imageId, null);
    }

    public void executeGetAppImage(final String appName, final String appPassword, final int imageId, List<a_2> headers) {
        AsyncTask<Void, Void, ErrorImageResponse> asyncTask = new AsyncTask<Void, Void, ErrorImageResponse>() {

            @Override
            protected ErrorImageResponse doInBackground(Void... voids) {
                return getAppImage( appName, appPassword, imageId, headers);
            }

            @Override
            protected void onPostExecute(ErrorImageResponse errorImageResponse) {
                events.onCancel();
                // Tagged "GetAppImage" and delivered only for a non-null result.
                if(errorImageResponse != null) events.onResponse("GetAppImage", errorImageResponse);
            }

            @Override
            protected void onPreExecute() {
                events.onSuccess();
            }
        };
        asyncTask.execute();
    }
    //endregion

    //region AppCoupons WebMethod
    public CouponsResponse getAppCoupons(final String appName, final String appPassword, final String currentTime, final int customerId, List<a_2> headers) {
        // currentTime is a string built by the caller. This method does not read any clock, so the
        // value it passes depends only on its argument.
        c.b.e.m envelope = new c.b.e.m(110);
        c.b.e.k request;
        envelope.k = true;
        envelope.m = true;
        final String SOAP_ACTION = "http://soap-vendor.example/GetAppCoupons";
        request = new c.b.e.k("http://soap-vendor.example", "GetAppCoupons");
        request.b("appName", appName);
        request.b("appPassword", appPassword);
        request.b("currentTime", currentTime);
        request.b("customerId", customerId);

        envelope.a(request);

        c.b.f.b_2 httpTransport = new c.b.f.b_2(url, timeout);

        try {
            if(headers != null){
                httpTransport.a(SOAP_ACTION, envelope, headers);
            } else {
                httpTransport.a(SOAP_ACTION, envelope);
            }

            Object resultResponseObject = envelope.a;

            //If error
            if (resultResponseObject instanceof c.b.d) {
                c.b.d error = (c.b.d) resultResponseObject;
                Exception ex = new Exception(error.d);
                if(this.events != null){
                    this.events.onError(ex);
                }
            } else {
                c.b.e.k response = (c.b.e.k) resultResponseObject;

                if (response.s1() > 0) {
                    c.b.e.k resultResponse = (c.b.e.k) response.a(0);

                    // Returns a CouponsResponse built from the object at index 0.
                    return new CouponsResponse(resultResponse);
                }
            }

        } catch (Exception e) {

            if(this.events != null){
                this.events.onError(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    public void getAppCouponsAsync(final String appName, final String appPassword, final String currentTime, final int customerId) throws Exception{
        if(this.events == null){
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        executeGetAppCoupons(appName, appPassword, currentTime, customerId, null);
    }

    public void executeGetAppCoupons(final String appName, final String appPassword, final String currentTime, final int customerId, List<a_2> headers) {
        AsyncTask<Void, Void, CouponsResponse> asyncTask = new AsyncTask<Void, Void, CouponsResponse>() {

            @Override
            protected CouponsResponse doInBackground(Void... voids) {
                return getAppCoupons( appName, appPassword, currentTime, customerId, headers);
            }

            @Override
            protected void onPostExecute(CouponsResponse couponsResponse) {
                events.onCancel();
                // Tagged "GetAppCoupons", after onCancel.
                if(couponsResponse != null) events.onResponse("GetAppCoupons", couponsResponse);
            }

            @Override
            protected void onPreExecute() {
                events.onSuccess();
            }
        };
        asyncTask.execute();
    }
    //endregion

    //region CreateAppAlert WebMethod
    public AlertResponse createAppAlert(final String appName, final String appPassword, final String alertType, final String alertData, final int expirationMinutes, List<a_2> headers) {
        // expirationMinutes is an int passed unchanged. alertType and alertData are strings, so
        // any structure inside alertData is for the caller to encode.
        c.b.e.m envelope = new c.b.e.m(110);
        c.b.e.k request;
        envelope.k = true;
        envelope.m = true;
        final String SOAP_ACTION = "http://soap-vendor.example/CreateAppAlert";
        request = new c.b.e.k("http://soap-vendor.example", "CreateAppAlert");
        request.b("appName", appName);
        request.b("appPassword", appPassword);
        request.b("alertType", alertType);
        request.b("alertData", alertData);
        request.b("expirationMinutes", expirationMinutes);

        envelope.a(request);

        c.b.f.b_2 httpTransport = new c.b.f.b_2(url, timeout);

        try {
            if(headers != null){
                httpTransport.a(SOAP_ACTION, envelope, headers);
            } else {
                httpTransport.a(SOAP_ACTION, envelope);
            }

            Object resultResponseObject = envelope.a;

            //If error
            if (resultResponseObject instanceof c.b.d) {
                c.b.d error = (c.b.d) resultResponseObject;
                Exception ex = new Exception(error.d);
                if(this.events != null){
                    this.events.onError(ex);
                }
            } else {
                c.b.e.k response = (c.b.e.k) resultResponseObject;

                if (response.s1() > 0) {
                    c.b.e.k resultResponse = (c.b.e.k) response.a(0);

                    // Returns an AlertResponse, or null on the same three conditions as every
                    // other operation.
                    return new AlertResponse(resultResponse);
                }
            }

        } catch (Exception e) {

            if(this.events != null){
                this.events.onError(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    public void createAppAlertAsync(final String appName, final String appPassword, final String alertType, final String alertData, final int expirationMinutes) throws Exception{
        if(this.events == null){
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        // Forwards null headers to executeCreateAppAlert once events is known to be set.
        executeCreateAppAlert(appName, appPassword, alertType, alertData, expirationMinutes, null);
    }

    public void executeCreateAppAlert(final String appName, final String appPassword, final String alertType, final String alertData, final int expirationMinutes, List<a_2> headers) {
        AsyncTask<Void, Void, AlertResponse> asyncTask = new AsyncTask<Void, Void, AlertResponse>() {

            @Override
            protected AlertResponse doInBackground(Void... voids) {
                return createAppAlert( appName, appPassword, alertType, alertData, expirationMinutes, headers);
            }

            @Override
            protected void onPostExecute(AlertResponse alertResponse) {
                events.onCancel();
                // Tagged "CreateAppAlert" and delivered only for a non-null result.
                if(alertResponse != null) events.onResponse("CreateAppAlert", alertResponse);
            }

            @Override
            protected void onPreExecute() {
                events.onSuccess();
            }
        };
        // Each call builds and starts a separate task, so two executeCreateAppAlert calls make two
        // independent requests.
        asyncTask.execute();
    }
    //endregion

    //endregion
}
