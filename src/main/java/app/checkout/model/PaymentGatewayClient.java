/*
 * Wraps named remote operations for tickets, customer profiles, payment profiles, gift-card
 * balance and hosted payment status, each in three layers. A blocking method adds its arguments as
 * named properties to a c.b.e.k request, attaches that to a c.b.e.m envelope, and passes the
 * envelope to a c.b.f.b_2 built from url and timeout. It then turns what the envelope holds into a
 * model object, or into null. An xAsync method checks that listener is set and calls the matching
 * start method. The start method runs the blocking method inside an AsyncTask and reports the
 * outcome through listener. The url, timeout and listener fields are shared by every call and are
 * read at call time.
 */
package app.checkout.model;

import android.os.AsyncTask;

import java.util.List;

/**
 * The three public fields below are the only state. Each blocking call builds its own envelope,
 * request and transport, so concurrent calls share nothing except those fields.
 */
public class PaymentGatewayClient{
    /**
     * Receives onError from inside the blocking methods, on whatever thread runs them. It receives
     * onSuccess, onCancel and onResponse from the AsyncTask callbacks on the main thread. The
     * blocking methods accept null here. The start methods do not, because onPreExecute and
     * onPostExecute call it without a check.
     */
    public Callback listener;
    /**
     * Read each time a blocking method builds its transport. A change through setUrl or a direct
     * write therefore affects only calls that build their transport afterwards; a call already
     * past that point keeps the value it read.
     */
    public String url = "";
    /**
     * Passed unchanged, together with url, to every c.b.f.b_2 constructor in this class. Like url
     * it is read per call, so changing it between calls needs no other step.
     */
    public int timeout = 180000;

    /**
     * Blocks until transport.a returns; startCreateHostedTicket exists to run it on a worker
     * thread. It returns an AssignAppReceiptPointsResult built from a(0) of the reply. It returns
     * null in three cases: the envelope holds a c.b.d, whose d field becomes the message of the
     * Exception passed to onError; s1() is not above 0, which reports nothing; or any Exception is
     * caught, which goes to onError and is printed.
     */
    public AssignAppReceiptPointsResult createHostedTicket(String companyGuid, int storeId, String storePassword, String ticketNumber, String register, int employeeId, String discountCode, float discountValue, String table, String note, String tag, String createdDate, TicketEntryList ticketEntries, KeyValueList loyaltyData, int couponId, String taxExemptIdentifier, int customerId, int serviceEmployeeId, KeyValueList data, String serviceDate, String orderType, String orderSource, String appName, float paymentAmount, float tipAmount, String ipAddress, TicketStateList ticketState, String customerToken, String deliveryCharge, String serviceCharge, PaymentRequest gcPayment, float loyaltyRedemptionAmount, Address address, ObjectList discounts, ResultList gcPayments, String buildNumber, List<c.b.a_2> headers) {
        // Every blocking method builds its envelope with the same constructor argument and sets k
        // and m to true. A new operation should copy these three lines unchanged so its envelope
        // is set up like the others.
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        // The request is named by the namespace string and the operation name. The same name ends
        // the string given to transport.a below and is the label startCreateHostedTicket passes to
        // onResponse, so all three must change together.
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "CreateHostedTicket");
        (new c.b.e.i()).a(envelope);
        new PaymentRequest();
        // These calls follow the c.b.e.i call on the envelope and come before envelope.a(request).
        // They pair PaymentRequest, then Address, with the element names gcPayment and address,
        // which are the request property names used for arguments of those types. The other
        // structured arguments, such as ticketEntries or discounts, get no such call.
        envelope.a("http://ticketing.example", "gcPayment", PaymentRequest.class);
        new Address();
        envelope.a("http://ticketing.example", "address", Address.class);
        // Each b call pairs a literal property name with one argument. Renaming a Java parameter
        // changes nothing the request holds, but editing a literal does. Within each method the
        // calls follow that method's own parameter order. That order differs between the ticket
        // methods: customerToken sits before deliveryCharge here but after loyaltyRedemptionAmount
        // in createPaidTicket.
        request.b("companyGuid", companyGuid);
        request.b("storeId", storeId);
        request.b("storePassword", storePassword);
        request.b("ticketNumber", ticketNumber);
        request.b("register", register);
        // Each argument reaches b in its declared Java type with no conversion here. storeId,
        // employeeId, couponId, customerId and serviceEmployeeId are int; discountValue,
        // paymentAmount, tipAmount and loyaltyRedemptionAmount are float; deliveryCharge and
        // serviceCharge are String.
        request.b("employeeId", employeeId);
        request.b("discountCode", discountCode);
        request.b("discountValue", discountValue);
        request.b("table", table);
        request.b("note", note);
        request.b("tag", tag);
        request.b("createdDate", createdDate);
        // ticketEntries, loyaltyData, data, ticketState, discounts and gcPayments are passed as
        // the objects given. None is checked for null or emptiness here, so a null list reaches b
        // as null.
        request.b("ticketEntries", ticketEntries);
        request.b("loyaltyData", loyaltyData);
        request.b("couponId", couponId);
        request.b("taxExemptIdentifier", taxExemptIdentifier);
        request.b("customerId", customerId);
        request.b("serviceEmployeeId", serviceEmployeeId);
        request.b("data", data);
        request.b("serviceDate", serviceDate);
        request.b("orderType", orderType);
        request.b("orderSource", orderSource);
        request.b("appName", appName);
        // paymentAmount and tipAmount are floats here and in createPaidTicket, while
        // createProfilePaidTicket takes tipAmount as a String.
        request.b("paymentAmount", paymentAmount);
        request.b("tipAmount", tipAmount);
        request.b("ipAddress", ipAddress);
        request.b("ticketState", ticketState);
        request.b("customerToken", customerToken);
        request.b("deliveryCharge", deliveryCharge);
        request.b("serviceCharge", serviceCharge);
        request.b("gcPayment", gcPayment);
        request.b("loyaltyRedemptionAmount", loyaltyRedemptionAmount);
        request.b("address", address);
        request.b("discounts", discounts);
        request.b("gcPayments", gcPayments);
        request.b("buildNumber", buildNumber);
        // The request is attached after every b call and before the transport is used. Every
        // blocking method keeps this order.
        envelope.a(request);
        // A new transport is built for each call from the current url and timeout, so no transport
        // object is reused across calls or threads.
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);

        try {
            // A null headers list selects the two-argument form of transport.a. The xAsync
            // wrappers always pass null, so only direct calls to this method or to
            // startCreateHostedTicket can supply headers.
            if (headers != null) {
                transport.a("http://ticketing.example/CreateHostedTicket", envelope, headers);
            } else {
                transport.a("http://ticketing.example/CreateHostedTicket", envelope);
            }

            // The outcome is read from the envelope's field a after transport.a returns, not from
            // a return value. If it is a c.b.d, its d field becomes the message of a new Exception
            // that goes to onError, and the method falls through to return null.
            Object result = envelope.a;
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                // Any other value is cast to c.b.e.k. A value of another type makes the cast throw
                // ClassCastException. A null value passes the cast but makes response.s1() throw
                // NullPointerException. Both end in the catch block below.
                c.b.e.k response = (c.b.e.k)result;
                // Only when s1() is above 0 is a(0) cast and wrapped. For example, if s1() returns
                // 0, the method returns null without calling onError, so a caller using
                // startCreateHostedTicket sees only onSuccess and then onCancel.
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    // Only index 0 of the response is read, and the result object is built from
                    // that one c.b.e.k.
                    AssignAppReceiptPointsResult result2 = new AssignAppReceiptPointsResult(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        // null is the single failure value. From the return value alone, a caller cannot tell a
        // fault, a caught Exception and an s1() of 0 apart; only whether onError ran shows the
        // difference.
        return null;
    }

    /**
     * Follows the same flow as createHostedTicket for the CreatePaidTicket operation. It adds
     * paymentNumber and the card number, expiry month and year, name, CVV2, zip code and phone
     * number to the request, and wraps a(0) of the reply as a LoyaltyCustomer. It returns null on
     * a fault, on an s1() of 0 or on any caught Exception.
     */
    public LoyaltyCustomer createPaidTicket(String companyGuid, int storeId, String storePassword, String ticketNumber, String register, int employeeId, String discountCode, float discountValue, String table, String note, String tag, String createdDate, TicketEntryList ticketEntries, KeyValueList loyaltyData, int couponId, String taxExemptIdentifier, int customerId, int serviceEmployeeId, KeyValueList data, String serviceDate, String orderType, String orderSource, String appName, String paymentNumber, float paymentAmount, float tipAmount, String cardNumber, int cardExpMonth, int cardExpYear, String cardName, String cardCVV2, String zipCode, String phoneNumber, String ipAddress, TicketStateList ticketState, String deliveryCharge, String serviceCharge, PaymentRequest gcPayment, float loyaltyRedemptionAmount, String customerToken, Address address, ObjectList discounts, ResultList gcPayments, String buildNumber, List<c.b.a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        // This operation name must stay identical to the name ending the string at transport.a and
        // to the label startCreatePaidTicket passes to onResponse.
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "CreatePaidTicket");
        (new c.b.e.i()).a(envelope);
        new PaymentRequest();
        // Registers the same two classes, under the same element names, as createHostedTicket.
        // This happens after the c.b.e.i call and before any property is added.
        envelope.a("http://ticketing.example", "gcPayment", PaymentRequest.class);
        new Address();
        envelope.a("http://ticketing.example", "address", Address.class);
        request.b("companyGuid", companyGuid);
        request.b("storeId", storeId);
        request.b("storePassword", storePassword);
        request.b("ticketNumber", ticketNumber);
        request.b("register", register);
        request.b("employeeId", employeeId);
        request.b("discountCode", discountCode);
        request.b("discountValue", discountValue);
        request.b("table", table);
        request.b("note", note);
        request.b("tag", tag);
        request.b("createdDate", createdDate);
        request.b("ticketEntries", ticketEntries);
        request.b("loyaltyData", loyaltyData);
        request.b("couponId", couponId);
        request.b("taxExemptIdentifier", taxExemptIdentifier);
        request.b("customerId", customerId);
        request.b("serviceEmployeeId", serviceEmployeeId);
        request.b("data", data);
        request.b("serviceDate", serviceDate);
        request.b("orderType", orderType);
        request.b("orderSource", orderSource);
        request.b("appName", appName);
        // paymentNumber and the card fields come between appName and ipAddress. cardExpMonth and
        // cardExpYear go in as int with no range check here, so a month of 13 or a two-digit year
        // reaches the request unchanged.
        request.b("paymentNumber", paymentNumber);
        request.b("paymentAmount", paymentAmount);
        request.b("tipAmount", tipAmount);
        request.b("cardNumber", cardNumber);
        request.b("cardExpMonth", cardExpMonth);
        request.b("cardExpYear", cardExpYear);
        request.b("cardName", cardName);
        request.b("cardCVV2", cardCVV2);
        request.b("zipCode", zipCode);
        request.b("phoneNumber", phoneNumber);
        request.b("ipAddress", ipAddress);
        request.b("ticketState", ticketState);
        request.b("deliveryCharge", deliveryCharge);
        request.b("serviceCharge", serviceCharge);
        request.b("gcPayment", gcPayment);
        request.b("loyaltyRedemptionAmount", loyaltyRedemptionAmount);
        // customerToken is added after loyaltyRedemptionAmount here, following this method's
        // parameter list. Moving it to match createHostedTicket would also mean reordering the
        // parameters of the Async and start methods that forward to this one.
        request.b("customerToken", customerToken);
        request.b("address", address);
        request.b("discounts", discounts);
        request.b("gcPayments", gcPayments);
        request.b("buildNumber", buildNumber);
        envelope.a(request);
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);

        try {
            if (headers != null) {
                transport.a("http://ticketing.example/CreatePaidTicket", envelope, headers);
            } else {
                transport.a("http://ticketing.example/CreatePaidTicket", envelope);
            }

            Object result = envelope.a;
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                c.b.e.k response = (c.b.e.k)result;
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    // The reply becomes a LoyaltyCustomer, the same type createProfilePaidTicket
                    // returns. A listener receiving either one must therefore check the onResponse
                    // label rather than the type.
                    LoyaltyCustomer result2 = new LoyaltyCustomer(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Follows the same flow as createPaidTicket for CreateProfilePaidTicket. In place of the card
     * number, expiry, name, zip code and phone number it sends profileIdentifier alongside
     * cardCVV2. It wraps a(0) of the reply as a LoyaltyCustomer and returns null on the same three
     * failure paths.
     */
    public LoyaltyCustomer createProfilePaidTicket(String companyGuid, int storeId, String storePassword, String ticketNumber, String register, int employeeId, String discountCode, float discountValue, String table, String note, String tag, String createdDate, TicketEntryList ticketEntries, KeyValueList loyaltyData, int couponId, String taxExemptIdentifier, int customerId, int serviceEmployeeId, KeyValueList data, String serviceDate, String orderType, String orderSource, String appName, String paymentNumber, String customerToken, String ipAddress, String profileIdentifier, String cardCVV2, float paymentAmount, String tipAmount, TicketStateList ticketState, String deliveryCharge, String serviceCharge, PaymentRequest gcPayment, float loyaltyRedemptionAmount, Address address, ObjectList discounts, ResultList gcPayments, String buildNumber, List<c.b.a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        // The operation name is shared with the string at transport.a and with the onResponse
        // label in startCreateProfilePaidTicket.
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "CreateProfilePaidTicket");
        (new c.b.e.i()).a(envelope);
        new PaymentRequest();
        envelope.a("http://ticketing.example", "gcPayment", PaymentRequest.class);
        new Address();
        envelope.a("http://ticketing.example", "address", Address.class);
        request.b("companyGuid", companyGuid);
        request.b("storeId", storeId);
        request.b("storePassword", storePassword);
        request.b("ticketNumber", ticketNumber);
        request.b("register", register);
        request.b("employeeId", employeeId);
        request.b("discountCode", discountCode);
        request.b("discountValue", discountValue);
        request.b("table", table);
        request.b("note", note);
        request.b("tag", tag);
        request.b("createdDate", createdDate);
        request.b("ticketEntries", ticketEntries);
        request.b("loyaltyData", loyaltyData);
        request.b("couponId", couponId);
        request.b("taxExemptIdentifier", taxExemptIdentifier);
        request.b("customerId", customerId);
        request.b("serviceEmployeeId", serviceEmployeeId);
        request.b("data", data);
        request.b("serviceDate", serviceDate);
        request.b("orderType", orderType);
        request.b("orderSource", orderSource);
        request.b("appName", appName);
        request.b("paymentNumber", paymentNumber);
        request.b("customerToken", customerToken);
        request.b("ipAddress", ipAddress);
        // profileIdentifier and cardCVV2 follow ipAddress. In this method tipAmount is a String
        // while paymentAmount stays a float, so a caller holding a float tip must format it before
        // calling.
        request.b("profileIdentifier", profileIdentifier);
        request.b("cardCVV2", cardCVV2);
        request.b("paymentAmount", paymentAmount);
        request.b("tipAmount", tipAmount);
        request.b("ticketState", ticketState);
        request.b("deliveryCharge", deliveryCharge);
        request.b("serviceCharge", serviceCharge);
        request.b("gcPayment", gcPayment);
        request.b("loyaltyRedemptionAmount", loyaltyRedemptionAmount);
        request.b("address", address);
        request.b("discounts", discounts);
        request.b("gcPayments", gcPayments);
        request.b("buildNumber", buildNumber);
        envelope.a(request);
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);

        try {
            if (headers != null) {
                transport.a("http://ticketing.example/CreateProfilePaidTicket", envelope, headers);
            } else {
                transport.a("http://ticketing.example/CreateProfilePaidTicket", envelope);
            }

            Object result = envelope.a;
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                c.b.e.k response = (c.b.e.k)result;
                // Same s1() check and a(0) extraction as the other ticket methods; an s1() of 0
                // returns null with no onError call.
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    LoyaltyCustomer result2 = new LoyaltyCustomer(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Sends appName first, then companyGuid, storeId and storePassword, then customerToken, and
     * returns a PaymentProfilesResponse built from a(0) of the reply, or null on the usual three
     * failure paths. No c.b.e.i call or class registration comes before the properties here, and
     * every argument is a String or an int.
     */
    public PaymentProfilesResponse fetchCustomerPaymentProfiles(String appName, String companyGuid, int storeId, String storePassword, String customerToken, List<c.b.a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "CustomerPaymentProfilesFetch");
        request.b("appName", appName);
        request.b("companyGuid", companyGuid);
        request.b("storeId", storeId);
        request.b("storePassword", storePassword);
        request.b("customerToken", customerToken);
        envelope.a(request);
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);

        try {
            if (headers != null) {
                // Uses the headers form of transport.a only when headers is non-null, as in every
                // blocking method.
                transport.a("http://ticketing.example/CustomerPaymentProfilesFetch", envelope, headers);
            } else {
                transport.a("http://ticketing.example/CustomerPaymentProfilesFetch", envelope);
            }

            Object result = envelope.a;
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                c.b.e.k response = (c.b.e.k)result;
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    PaymentProfilesResponse result2 = new PaymentProfilesResponse(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Sends emailAddress and phoneNumber together with customerPassword, under appName and
     * appPassword rather than store credentials. Both identifiers are always added, even when one
     * of them is null. The reply becomes a CustomerResponse, or null on a fault, an s1() of 0 or a
     * caught Exception.
     */
    public CustomerResponse authenticateCustomerProfile(String appName, String appPassword, String emailAddress, String phoneNumber, String customerPassword, List<c.b.a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "CustomerProfileAuthenticate");
        request.b("appName", appName);
        request.b("appPassword", appPassword);
        request.b("emailAddress", emailAddress);
        request.b("phoneNumber", phoneNumber);
        request.b("customerPassword", customerPassword);
        envelope.a(request);
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);

        try {
            if (headers != null) {
                transport.a("http://ticketing.example/CustomerProfileAuthenticate", envelope, headers);
            } else {
                transport.a("http://ticketing.example/CustomerProfileAuthenticate", envelope);
            }

            Object result = envelope.a;
            // A c.b.d here is reported only through onError with its d field as the message. The
            // return value is null just as in the other failure cases.
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                c.b.e.k response = (c.b.e.k)result;
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    CustomerResponse result2 = new CustomerResponse(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Adds seven string properties in parameter order, with emailAddress and customerPassword
     * before the name and phone fields, and wraps the reply as a SaveCustomerResponse. No value is
     * checked here, so empty or null strings reach the request as given.
     */
    public SaveCustomerResponse createCustomerProfile(String appName, String appPassword, String emailAddress, String customerPassword, String firstName, String lastName, String phoneNumber, List<c.b.a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "CustomerProfileCreate");
        request.b("appName", appName);
        request.b("appPassword", appPassword);
        request.b("emailAddress", emailAddress);
        request.b("customerPassword", customerPassword);
        request.b("firstName", firstName);
        request.b("lastName", lastName);
        request.b("phoneNumber", phoneNumber);
        envelope.a(request);
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);

        try {
            if (headers != null) {
                transport.a("http://ticketing.example/CustomerProfileCreate", envelope, headers);
            } else {
                transport.a("http://ticketing.example/CustomerProfileCreate", envelope);
            }

            Object result = envelope.a;
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                c.b.e.k response = (c.b.e.k)result;
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    // The result type here is SaveCustomerResponse, which differs from the
                    // CustomerSavedResponse that updateCustomerProfile returns.
                    SaveCustomerResponse result2 = new SaveCustomerResponse(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Takes only appName, appPassword, ipAddress and emailAddress. ipAddress is added before
     * emailAddress, matching the parameter order. The reply becomes a PasswordResetResponse, or
     * null on the three failure paths.
     */
    public PasswordResetResponse resetCustomerProfilePassword(String appName, String appPassword, String ipAddress, String emailAddress, List<c.b.a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "CustomerProfilePasswordReset");
        request.b("appName", appName);
        request.b("appPassword", appPassword);
        request.b("ipAddress", ipAddress);
        request.b("emailAddress", emailAddress);
        envelope.a(request);
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);

        try {
            if (headers != null) {
                transport.a("http://ticketing.example/CustomerProfilePasswordReset", envelope, headers);
            } else {
                transport.a("http://ticketing.example/CustomerProfilePasswordReset", envelope);
            }

            Object result = envelope.a;
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                c.b.e.k response = (c.b.e.k)result;
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    PasswordResetResponse result2 = new PasswordResetResponse(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Sends customerToken, the separate profile strings and a Customer object in one request, and
     * wraps a(0) of the reply as a CustomerSavedResponse. Unlike the ticket methods, the Customer
     * class is registered under the element name customer before the c.b.e.i call runs on the
     * envelope.
     */
    public CustomerSavedResponse updateCustomerProfile(String appName, String appPassword, String customerToken, String emailAddress, String customerPassword, String firstName, String lastName, String phoneNumber, Customer customer, List<c.b.a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "CustomerProfileUpdate");
        new Customer();
        envelope.a("http://ticketing.example", "customer", Customer.class);
        (new c.b.e.i()).a(envelope);
        request.b("appName", appName);
        request.b("appPassword", appPassword);
        request.b("customerToken", customerToken);
        request.b("emailAddress", emailAddress);
        request.b("customerPassword", customerPassword);
        request.b("firstName", firstName);
        request.b("lastName", lastName);
        request.b("phoneNumber", phoneNumber);
        // customer is the only argument of a registered class here, and it is added after every
        // string field. The request therefore holds both the separate fields and the object.
        request.b("customer", customer);
        envelope.a(request);
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);

        try {
            if (headers != null) {
                transport.a("http://ticketing.example/CustomerProfileUpdate", envelope, headers);
            } else {
                transport.a("http://ticketing.example/CustomerProfileUpdate", envelope);
            }

            Object result = envelope.a;
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                c.b.e.k response = (c.b.e.k)result;
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    CustomerSavedResponse result2 = new CustomerSavedResponse(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Sends customerToken under appName and appPassword and wraps the reply as a
     * CustomerResponse2. This type is distinct from the CustomerResponse that
     * authenticateCustomerProfile returns. It returns null on a fault, an s1() of 0 or a caught
     * Exception.
     */
    public CustomerResponse2 getCustomerProfile(String appName, String appPassword, String customerToken, List<c.b.a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "GetCustomerProfile");
        request.b("appName", appName);
        request.b("appPassword", appPassword);
        request.b("customerToken", customerToken);
        envelope.a(request);
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);

        try {
            if (headers != null) {
                transport.a("http://ticketing.example/GetCustomerProfile", envelope, headers);
            } else {
                transport.a("http://ticketing.example/GetCustomerProfile", envelope);
            }

            Object result = envelope.a;
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                c.b.e.k response = (c.b.e.k)result;
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    CustomerResponse2 result2 = new CustomerResponse2(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Sends giftCardIdentifier under the store credentials companyGuid, storeId and storePassword
     * and wraps a(0) of the reply as an AccountStatusResponse. It returns null on a fault, an s1()
     * of 0 or a caught Exception.
     */
    public AccountStatusResponse getGiftCardBalance(String companyGuid, int storeId, String storePassword, String giftCardIdentifier, List<c.b.a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "GetGiftCardBalance");
        request.b("companyGuid", companyGuid);
        request.b("storeId", storeId);
        request.b("storePassword", storePassword);
        request.b("giftCardIdentifier", giftCardIdentifier);
        envelope.a(request);
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);

        try {
            if (headers != null) {
                transport.a("http://ticketing.example/GetGiftCardBalance", envelope, headers);
            } else {
                transport.a("http://ticketing.example/GetGiftCardBalance", envelope);
            }

            Object result = envelope.a;
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                c.b.e.k response = (c.b.e.k)result;
                // The same s1() check applies: an s1() of 0 gives null without any listener call.
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    AccountStatusResponse result2 = new AccountStatusResponse(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        return null;
    }

    /**
     * maxRecords goes in as an int and openOnly as a boolean, with no check here, so a maxRecords
     * of 0 or below is passed through unchanged. The reply becomes a ReceiptsResponse, or null on
     * the three failure paths.
     */
    public ReceiptsResponse getProfileCustomerAppOrders(String appName, String appPassword, String customerToken, int maxRecords, boolean openOnly, List<c.b.a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "GetProfileCustomerAppOrders");
        request.b("appName", appName);
        request.b("appPassword", appPassword);
        request.b("customerToken", customerToken);
        request.b("maxRecords", maxRecords);
        request.b("openOnly", openOnly);
        envelope.a(request);
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);

        try {
            if (headers != null) {
                transport.a("http://ticketing.example/GetProfileCustomerAppOrders", envelope, headers);
            } else {
                transport.a("http://ticketing.example/GetProfileCustomerAppOrders", envelope);
            }

            Object result = envelope.a;
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                c.b.e.k response = (c.b.e.k)result;
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    ReceiptsResponse result2 = new ReceiptsResponse(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Sends the store credentials, appName and customerToken, followed by the same card fields as
     * createPaidTicket in the same relative order, ending with ipAddress. It wraps the reply as a
     * ProfileResponse and includes no ticket data.
     */
    public ProfileResponse createPaymentProfile(String companyGuid, int storeId, String storePassword, String appName, String customerToken, String cardNumber, int cardExpMonth, int cardExpYear, String cardName, String cardCVV2, String zipCode, String phoneNumber, String ipAddress, List<c.b.a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "PaymentProfileCreate");
        request.b("companyGuid", companyGuid);
        request.b("storeId", storeId);
        request.b("storePassword", storePassword);
        request.b("appName", appName);
        request.b("customerToken", customerToken);
        request.b("cardNumber", cardNumber);
        // As in createPaidTicket, expiry month and year go in as int with no range check here.
        request.b("cardExpMonth", cardExpMonth);
        request.b("cardExpYear", cardExpYear);
        request.b("cardName", cardName);
        request.b("cardCVV2", cardCVV2);
        request.b("zipCode", zipCode);
        request.b("phoneNumber", phoneNumber);
        request.b("ipAddress", ipAddress);
        envelope.a(request);
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);
        try {
            if (headers != null) {
                transport.a("http://ticketing.example/PaymentProfileCreate", envelope, headers);
            } else {
                transport.a("http://ticketing.example/PaymentProfileCreate", envelope);
            }

            Object result = envelope.a;
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                c.b.e.k response = (c.b.e.k)result;
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    ProfileResponse result2 = new ProfileResponse(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Sends paymentNumber and paymentAmount with waitSeconds, customerToken and createProfile,
     * under the store credentials and appName, and wraps the reply as a PaymentResponse.
     * waitSeconds is passed as an int with no local check. This method does no waiting of its own
     * beyond the transport.a call.
     */
    public PaymentResponse getHostedPaymentStatus(String companyGuid, int storeId, String storePassword, String appName, String paymentNumber, float paymentAmount, int waitSeconds, String customerToken, boolean createProfile, List<c.b.a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "GetHostedPaymentStatus");
        (new c.b.e.i()).a(envelope);
        // The c.b.e.i step has already run on the envelope here, as in the ticket methods, but no
        // class is registered, since no argument has a model type.
        request.b("companyGuid", companyGuid);
        request.b("storeId", storeId);
        request.b("storePassword", storePassword);
        request.b("appName", appName);
        request.b("paymentNumber", paymentNumber);
        request.b("paymentAmount", paymentAmount);
        request.b("waitSeconds", waitSeconds);
        request.b("customerToken", customerToken);
        request.b("createProfile", createProfile);
        envelope.a(request);
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);

        try {
            if (headers != null) {
                transport.a("http://ticketing.example/GetHostedPaymentStatus", envelope, headers);
            } else {
                transport.a("http://ticketing.example/GetHostedPaymentStatus", envelope);
            }

            Object result = envelope.a;
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                c.b.e.k response = (c.b.e.k)result;
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    PaymentResponse result2 = new PaymentResponse(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Only assigns url. It affects blocking calls that build their transport afterwards, including
     * tasks already started whose doInBackground has not reached that point yet.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Throws a plain Exception when listener is null, because the task started next calls listener
     * in onPreExecute and onPostExecute without a check. Otherwise it starts the task with null
     * headers and returns at once; the AccountStatusResponse arrives later through onResponse.
     */
    public void getGiftCardBalanceAsync(String companyGuid, int storeId, String storePassword, String giftCardIdentifier) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startGetGiftCardBalance(companyGuid, storeId, storePassword, giftCardIdentifier, null);
        }
    }

    /**
     * Applies the same listener guard, then forwards every argument unchanged and in order to
     * startGetHostedPaymentStatus with headers left null. The result arrives through onResponse
     * labelled GetHostedPaymentStatus.
     */
    public void getHostedPaymentStatusAsync(String companyGuid, int storeId, String storePassword, String appName, String paymentNumber, float paymentAmount, int waitSeconds, String customerToken, boolean createProfile) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startGetHostedPaymentStatus(companyGuid, storeId, storePassword, appName, paymentNumber, paymentAmount, waitSeconds, customerToken, createProfile, null);
        }
    }

    /**
     * Returns as soon as the task is handed to AsyncTask. The AssignAppReceiptPointsResult, if
     * any, is delivered through listener.onResponse rather than returned, and failures reach
     * listener.onError.
     */
    public void createHostedTicketAsync(String companyGuid, int storeId, String storePassword, String ticketNumber, String register, int employeeId, String discountCode, float discountValue, String table, String note, String tag, String createdDate, TicketEntryList ticketEntries, KeyValueList loyaltyData, int couponId, String taxExemptIdentifier, int customerId, int serviceEmployeeId, KeyValueList data, String serviceDate, String orderType, String orderSource, String appName, float paymentAmount, float tipAmount, String ipAddress, TicketStateList ticketState, String customerToken, String deliveryCharge, String serviceCharge, PaymentRequest gcPayment, float loyaltyRedemptionAmount, Address address, ObjectList discounts, ResultList gcPayments, String buildNumber) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startCreateHostedTicket(companyGuid, storeId, storePassword, ticketNumber, register, employeeId, discountCode, discountValue, table, note, tag, createdDate, ticketEntries, loyaltyData, couponId, taxExemptIdentifier, customerId, serviceEmployeeId, data, serviceDate, orderType, orderSource, appName, paymentAmount, tipAmount, ipAddress, ticketState, customerToken, deliveryCharge, serviceCharge, gcPayment, loyaltyRedemptionAmount, address, discounts, gcPayments, buildNumber, null);
        }
    }

    /**
     * Forwards to startCreatePaidTicket with null headers after the listener check. The argument
     * order must match createPaidTicket exactly, including customerToken after
     * loyaltyRedemptionAmount.
     */
    public void createPaidTicketAsync(String companyGuid, int storeId, String storePassword, String ticketNumber, String register, int employeeId, String discountCode, float discountValue, String table, String note, String tag, String createdDate, TicketEntryList ticketEntries, KeyValueList loyaltyData, int couponId, String taxExemptIdentifier, int customerId, int serviceEmployeeId, KeyValueList data, String serviceDate, String orderType, String orderSource, String appName, String paymentNumber, float paymentAmount, float tipAmount, String cardNumber, int cardExpMonth, int cardExpYear, String cardName, String cardCVV2, String zipCode, String phoneNumber, String ipAddress, TicketStateList ticketState, String deliveryCharge, String serviceCharge, PaymentRequest gcPayment, float loyaltyRedemptionAmount, String customerToken, Address address, ObjectList discounts, ResultList gcPayments, String buildNumber) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startCreatePaidTicket(companyGuid, storeId, storePassword, ticketNumber, register, employeeId, discountCode, discountValue, table, note, tag, createdDate, ticketEntries, loyaltyData, couponId, taxExemptIdentifier, customerId, serviceEmployeeId, data, serviceDate, orderType, orderSource, appName, paymentNumber, paymentAmount, tipAmount, cardNumber, cardExpMonth, cardExpYear, cardName, cardCVV2, zipCode, phoneNumber, ipAddress, ticketState, deliveryCharge, serviceCharge, gcPayment, loyaltyRedemptionAmount, customerToken, address, discounts, gcPayments, buildNumber, null);
        }
    }

    /**
     * Forwards to startCreateProfilePaidTicket with null headers, passing tipAmount through as the
     * String that createProfilePaidTicket takes.
     */
    public void createProfilePaidTicketAsync(String companyGuid, int storeId, String storePassword, String ticketNumber, String register, int employeeId, String discountCode, float discountValue, String table, String note, String tag, String createdDate, TicketEntryList ticketEntries, KeyValueList loyaltyData, int couponId, String taxExemptIdentifier, int customerId, int serviceEmployeeId, KeyValueList data, String serviceDate, String orderType, String orderSource, String appName, String paymentNumber, String customerToken, String ipAddress, String profileIdentifier, String cardCVV2, float paymentAmount, String tipAmount, TicketStateList ticketState, String deliveryCharge, String serviceCharge, PaymentRequest gcPayment, float loyaltyRedemptionAmount, Address address, ObjectList discounts, ResultList gcPayments, String buildNumber) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startCreateProfilePaidTicket(companyGuid, storeId, storePassword, ticketNumber, register, employeeId, discountCode, discountValue, table, note, tag, createdDate, ticketEntries, loyaltyData, couponId, taxExemptIdentifier, customerId, serviceEmployeeId, data, serviceDate, orderType, orderSource, appName, paymentNumber, customerToken, ipAddress, profileIdentifier, cardCVV2, paymentAmount, tipAmount, ticketState, deliveryCharge, serviceCharge, gcPayment, loyaltyRedemptionAmount, address, discounts, gcPayments, buildNumber, null);
        }
    }

    /**
     * Checks listener, then starts PaymentProfileCreate with null headers. Parameters begin with
     * companyGuid, unlike fetchCustomerPaymentProfilesAsync, which begins with appName.
     */
    public void createPaymentProfileAsync(String companyGuid, int storeId, String storePassword, String appName, String customerToken, String cardNumber, int cardExpMonth, int cardExpYear, String cardName, String cardCVV2, String zipCode, String phoneNumber, String ipAddress) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startPaymentProfileCreate(companyGuid, storeId, storePassword, appName, customerToken, cardNumber, cardExpMonth, cardExpYear, cardName, cardCVV2, zipCode, phoneNumber, ipAddress, null);
        }
    }

    /**
     * appName comes before companyGuid here, the order fetchCustomerPaymentProfiles uses. Swapping
     * the two string arguments compiles silently, so callers must keep this order.
     */
    public void fetchCustomerPaymentProfilesAsync(String appName, String companyGuid, int storeId, String storePassword, String customerToken) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startCustomerPaymentProfilesFetch(appName, companyGuid, storeId, storePassword, customerToken, null);
        }
    }

    /**
     * Checks listener and starts GetCustomerProfile with null headers. The CustomerResponse2
     * result reaches onResponse only when it is non-null.
     */
    public void getCustomerProfileAsync(String appName, String appPassword, String customerToken) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startGetCustomerProfile(appName, appPassword, customerToken, null);
        }
    }

    /**
     * Checks listener and passes maxRecords and openOnly on unchanged, with null headers, to
     * startGetProfileCustomerAppOrders.
     */
    public void getProfileCustomerAppOrdersAsync(String appName, String appPassword, String customerToken, int maxRecords, boolean openOnly) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startGetProfileCustomerAppOrders(appName, appPassword, customerToken, maxRecords, openOnly, null);
        }
    }

    /**
     * ipAddress comes before emailAddress, the same order resetCustomerProfilePassword uses, and
     * both are Strings. A swap compiles silently.
     */
    public void resetCustomerProfilePasswordAsync(String appName, String appPassword, String ipAddress, String emailAddress) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startCustomerProfilePasswordReset(appName, appPassword, ipAddress, emailAddress, null);
        }
    }

    /**
     * Checks listener and starts CustomerProfileAuthenticate with null headers. A failed
     * authentication result reaches the listener only as onError or as onCancel without
     * onResponse.
     */
    public void authenticateCustomerProfileAsync(String appName, String appPassword, String emailAddress, String phoneNumber, String customerPassword) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startCustomerProfileAuthenticate(appName, appPassword, emailAddress, phoneNumber, customerPassword, null);
        }
    }

    /**
     * Checks listener and starts CustomerProfileCreate with null headers. The seven strings keep
     * createCustomerProfile's order.
     */
    public void createCustomerProfileAsync(String appName, String appPassword, String emailAddress, String customerPassword, String firstName, String lastName, String phoneNumber) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startCustomerProfileCreate(appName, appPassword, emailAddress, customerPassword, firstName, lastName, phoneNumber, null);
        }
    }

    /**
     * Checks listener and starts CustomerProfileUpdate with null headers. The customer object is
     * handed on by reference.
     */
    public void updateCustomerProfileAsync(String appName, String appPassword, String customerToken, String emailAddress, String customerPassword, String firstName, String lastName, String phoneNumber, Customer customer) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startCustomerProfileUpdate(appName, appPassword, customerToken, emailAddress, customerPassword, firstName, lastName, phoneNumber, customer, null);
        }
    }

    /**
     * Runs getHostedPaymentStatus on an AsyncTask worker thread with the given headers, which may
     * be null. On the main thread the listener gets onSuccess before the work starts and onCancel
     * after it ends. It then gets onResponse labelled GetHostedPaymentStatus only for a non-null
     * result. A failed call reaches the listener as onError from the worker thread, followed by
     * onCancel alone. An s1() of 0 produces onCancel alone.
     */
    public void startGetHostedPaymentStatus(final String companyGuid, final int storeId, final String storePassword, final String appName, final String paymentNumber, final float paymentAmount, final int waitSeconds, final String customerToken, final boolean createProfile, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, PaymentResponse>() {
            protected PaymentResponse doInBackground(Void... params) {
                // Runs on the worker thread; any onError from getHostedPaymentStatus is therefore
                // delivered on this thread, not the main thread.
                return PaymentGatewayClient.this.getHostedPaymentStatus(companyGuid, storeId, storePassword, appName, paymentNumber, paymentAmount, waitSeconds, customerToken, createProfile, headers);
            }

            protected void onPostExecute(PaymentResponse result) {
                // onCancel is called for every finished task whether or not there is a result, and
                // always before onResponse. It is the one callback every completed task produces.
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    PaymentGatewayClient.this.listener.onResponse("GetHostedPaymentStatus", result);
                }

            }

            // Runs on the main thread before doInBackground and reads listener without a check. A
            // direct start call made while listener is null throws NullPointerException here.
            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }

    /**
     * Same task shape as startGetHostedPaymentStatus, for createHostedTicket. Every argument is
     * captured as a final local, so primitives are fixed at this call. List and model objects such
     * as ticketEntries or address are shared by reference, and changes made to them before
     * doInBackground runs will be seen by the request.
     */
    public void startCreateHostedTicket(final String companyGuid, final int storeId, final String storePassword, final String ticketNumber, final String register, final int employeeId, final String discountCode, final float discountValue, final String table, final String note, final String tag, final String createdDate, final TicketEntryList ticketEntries, final KeyValueList loyaltyData, final int couponId, final String taxExemptIdentifier, final int customerId, final int serviceEmployeeId, final KeyValueList data, final String serviceDate, final String orderType, final String orderSource, final String appName, final float paymentAmount, final float tipAmount, final String ipAddress, final TicketStateList ticketState, final String customerToken, final String deliveryCharge, final String serviceCharge, final PaymentRequest gcPayment, final float loyaltyRedemptionAmount, final Address address, final ObjectList discounts, final ResultList gcPayments, final String buildNumber, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, AssignAppReceiptPointsResult>() {
            protected AssignAppReceiptPointsResult doInBackground(Void... params) {
                return PaymentGatewayClient.this.createHostedTicket(companyGuid, storeId, storePassword, ticketNumber, register, employeeId, discountCode, discountValue, table, note, tag, createdDate, ticketEntries, loyaltyData, couponId, taxExemptIdentifier, customerId, serviceEmployeeId, data, serviceDate, orderType, orderSource, appName, paymentAmount, tipAmount, ipAddress, ticketState, customerToken, deliveryCharge, serviceCharge, gcPayment, loyaltyRedemptionAmount, address, discounts, gcPayments, buildNumber, headers);
            }

            protected void onPostExecute(AssignAppReceiptPointsResult result) {
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    // The label is the operation name CreateHostedTicket; a listener uses it to
                    // route the AssignAppReceiptPointsResult.
                    PaymentGatewayClient.this.listener.onResponse("CreateHostedTicket", result);
                }

            }

            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }

    /**
     * Runs createPaidTicket on a worker thread. Like startCreateProfilePaidTicket this task yields
     * a LoyaltyCustomer, so the onResponse label CreatePaidTicket is what tells the two apart.
     */
    public void startCreatePaidTicket(final String companyGuid, final int storeId, final String storePassword, final String ticketNumber, final String register, final int employeeId, final String discountCode, final float discountValue, final String table, final String note, final String tag, final String createdDate, final TicketEntryList ticketEntries, final KeyValueList loyaltyData, final int couponId, final String taxExemptIdentifier, final int customerId, final int serviceEmployeeId, final KeyValueList data, final String serviceDate, final String orderType, final String orderSource, final String appName, final String paymentNumber, final float paymentAmount, final float tipAmount, final String cardNumber, final int cardExpMonth, final int cardExpYear, final String cardName, final String cardCVV2, final String zipCode, final String phoneNumber, final String ipAddress, final TicketStateList ticketState, final String deliveryCharge, final String serviceCharge, final PaymentRequest gcPayment, final float loyaltyRedemptionAmount, final String customerToken, final Address address, final ObjectList discounts, final ResultList gcPayments, final String buildNumber, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, LoyaltyCustomer>() {
            protected LoyaltyCustomer doInBackground(Void... params) {
                return PaymentGatewayClient.this.createPaidTicket(companyGuid, storeId, storePassword, ticketNumber, register, employeeId, discountCode, discountValue, table, note, tag, createdDate, ticketEntries, loyaltyData, couponId, taxExemptIdentifier, customerId, serviceEmployeeId, data, serviceDate, orderType, orderSource, appName, paymentNumber, paymentAmount, tipAmount, cardNumber, cardExpMonth, cardExpYear, cardName, cardCVV2, zipCode, phoneNumber, ipAddress, ticketState, deliveryCharge, serviceCharge, gcPayment, loyaltyRedemptionAmount, customerToken, address, discounts, gcPayments, buildNumber, headers);
            }

            protected void onPostExecute(LoyaltyCustomer result) {
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    PaymentGatewayClient.this.listener.onResponse("CreatePaidTicket", result);
                }

            }

            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }

    /**
     * Runs createProfilePaidTicket on a worker thread with tipAmount kept as a String. The result
     * is a LoyaltyCustomer, reported under the label CreateProfilePaidTicket.
     */
    public void startCreateProfilePaidTicket(final String companyGuid, final int storeId, final String storePassword, final String ticketNumber, final String register, final int employeeId, final String discountCode, final float discountValue, final String table, final String note, final String tag, final String createdDate, final TicketEntryList ticketEntries, final KeyValueList loyaltyData, final int couponId, final String taxExemptIdentifier, final int customerId, final int serviceEmployeeId, final KeyValueList data, final String serviceDate, final String orderType, final String orderSource, final String appName, final String paymentNumber, final String customerToken, final String ipAddress, final String profileIdentifier, final String cardCVV2, final float paymentAmount, final String tipAmount, final TicketStateList ticketState, final String deliveryCharge, final String serviceCharge, final PaymentRequest gcPayment, final float loyaltyRedemptionAmount, final Address address, final ObjectList discounts, final ResultList gcPayments, final String buildNumber, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, LoyaltyCustomer>() {
            protected LoyaltyCustomer doInBackground(Void... params) {
                return PaymentGatewayClient.this.createProfilePaidTicket(companyGuid, storeId, storePassword, ticketNumber, register, employeeId, discountCode, discountValue, table, note, tag, createdDate, ticketEntries, loyaltyData, couponId, taxExemptIdentifier, customerId, serviceEmployeeId, data, serviceDate, orderType, orderSource, appName, paymentNumber, customerToken, ipAddress, profileIdentifier, cardCVV2, paymentAmount, tipAmount, ticketState, deliveryCharge, serviceCharge, gcPayment, loyaltyRedemptionAmount, address, discounts, gcPayments, buildNumber, headers);
            }

            protected void onPostExecute(LoyaltyCustomer result) {
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    PaymentGatewayClient.this.listener.onResponse("CreateProfilePaidTicket", result);
                }

            }

            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }

    /**
     * The onResponse label here is the operation name PaymentProfileCreate, not the Java method
     * name createPaymentProfile, and a listener that routes by label must use the former.
     */
    public void startPaymentProfileCreate(final String companyGuid, final int storeId, final String storePassword, final String appName, final String customerToken, final String cardNumber, final int cardExpMonth, final int cardExpYear, final String cardName, final String cardCVV2, final String zipCode, final String phoneNumber, final String ipAddress, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, ProfileResponse>() {
            protected ProfileResponse doInBackground(Void... params) {
                return PaymentGatewayClient.this.createPaymentProfile(companyGuid, storeId, storePassword, appName, customerToken, cardNumber, cardExpMonth, cardExpYear, cardName, cardCVV2, zipCode, phoneNumber, ipAddress, headers);
            }

            protected void onPostExecute(ProfileResponse result) {
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    PaymentGatewayClient.this.listener.onResponse("PaymentProfileCreate", result);
                }

            }

            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }

    /**
     * Accepts headers, which getGiftCardBalanceAsync always leaves null. A null
     * AccountStatusResponse leads to onCancel without onResponse.
     */
    public void startGetGiftCardBalance(final String companyGuid, final int storeId, final String storePassword, final String giftCardIdentifier, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, AccountStatusResponse>() {
            protected AccountStatusResponse doInBackground(Void... params) {
                return PaymentGatewayClient.this.getGiftCardBalance(companyGuid, storeId, storePassword, giftCardIdentifier, headers);
            }

            protected void onPostExecute(AccountStatusResponse result) {
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    PaymentGatewayClient.this.listener.onResponse("GetGiftCardBalance", result);
                }

            }

            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }

    /**
     * Reports under CustomerPaymentProfilesFetch, the operation name rather than
     * fetchCustomerPaymentProfiles. appName remains the first argument.
     */
    public void startCustomerPaymentProfilesFetch(final String appName, final String companyGuid, final int storeId, final String storePassword, final String customerToken, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, PaymentProfilesResponse>() {
            protected PaymentProfilesResponse doInBackground(Void... params) {
                return PaymentGatewayClient.this.fetchCustomerPaymentProfiles(appName, companyGuid, storeId, storePassword, customerToken, headers);
            }

            protected void onPostExecute(PaymentProfilesResponse result) {
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    PaymentGatewayClient.this.listener.onResponse("CustomerPaymentProfilesFetch", result);
                }

            }

            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }

    /**
     * maxRecords and openOnly are captured as primitives, so their values are fixed when this
     * method is called. The ReceiptsResponse is labelled GetProfileCustomerAppOrders.
     */
    public void startGetProfileCustomerAppOrders(final String appName, final String appPassword, final String customerToken, final int maxRecords, final boolean openOnly, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, ReceiptsResponse>() {
            protected ReceiptsResponse doInBackground(Void... params) {
                return PaymentGatewayClient.this.getProfileCustomerAppOrders(appName, appPassword, customerToken, maxRecords, openOnly, headers);
            }

            protected void onPostExecute(ReceiptsResponse result) {
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    PaymentGatewayClient.this.listener.onResponse("GetProfileCustomerAppOrders", result);
                }

            }

            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }

    /**
     * customer is captured by reference, so changes made to it before doInBackground runs appear
     * in the request. The result is labelled CustomerProfileUpdate, the operation name.
     */
    public void startCustomerProfileUpdate(final String appName, final String appPassword, final String customerToken, final String emailAddress, final String customerPassword, final String firstName, final String lastName, final String phoneNumber, final Customer customer, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, CustomerSavedResponse>() {
            protected CustomerSavedResponse doInBackground(Void... params) {
                return PaymentGatewayClient.this.updateCustomerProfile(appName, appPassword, customerToken, emailAddress, customerPassword, firstName, lastName, phoneNumber, customer, headers);
            }

            protected void onPostExecute(CustomerSavedResponse result) {
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    PaymentGatewayClient.this.listener.onResponse("CustomerProfileUpdate", result);
                }

            }

            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }

    /**
     * Runs createCustomerProfile on a worker thread and labels a non-null SaveCustomerResponse
     * CustomerProfileCreate.
     */
    public void startCustomerProfileCreate(final String appName, final String appPassword, final String emailAddress, final String customerPassword, final String firstName, final String lastName, final String phoneNumber, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, SaveCustomerResponse>() {
            protected SaveCustomerResponse doInBackground(Void... params) {
                return PaymentGatewayClient.this.createCustomerProfile(appName, appPassword, emailAddress, customerPassword, firstName, lastName, phoneNumber, headers);
            }

            protected void onPostExecute(SaveCustomerResponse result) {
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    PaymentGatewayClient.this.listener.onResponse("CustomerProfileCreate", result);
                }

            }

            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }

    /**
     * Runs authenticateCustomerProfile on a worker thread. The CustomerResponse is labelled
     * CustomerProfileAuthenticate, the operation name, not the Java method name.
     */
    public void startCustomerProfileAuthenticate(final String appName, final String appPassword, final String emailAddress, final String phoneNumber, final String customerPassword, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, CustomerResponse>() {
            protected CustomerResponse doInBackground(Void... params) {
                return PaymentGatewayClient.this.authenticateCustomerProfile(appName, appPassword, emailAddress, phoneNumber, customerPassword, headers);
            }

            protected void onPostExecute(CustomerResponse result) {
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    PaymentGatewayClient.this.listener.onResponse("CustomerProfileAuthenticate", result);
                }

            }

            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }

    /**
     * Runs resetCustomerProfilePassword on a worker thread. A non-null PasswordResetResponse is
     * labelled CustomerProfilePasswordReset.
     */
    public void startCustomerProfilePasswordReset(final String appName, final String appPassword, final String ipAddress, final String emailAddress, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, PasswordResetResponse>() {
            protected PasswordResetResponse doInBackground(Void... params) {
                return PaymentGatewayClient.this.resetCustomerProfilePassword(appName, appPassword, ipAddress, emailAddress, headers);
            }

            protected void onPostExecute(PasswordResetResponse result) {
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    PaymentGatewayClient.this.listener.onResponse("CustomerProfilePasswordReset", result);
                }

            }

            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }

    /**
     * Runs getCustomerProfile on a worker thread and labels a non-null CustomerResponse2
     * GetCustomerProfile.
     */
    public void startGetCustomerProfile(final String appName, final String appPassword, final String customerToken, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, CustomerResponse2>() {
            protected CustomerResponse2 doInBackground(Void... params) {
                return PaymentGatewayClient.this.getCustomerProfile(appName, appPassword, customerToken, headers);
            }

            protected void onPostExecute(CustomerResponse2 result) {
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    PaymentGatewayClient.this.listener.onResponse("GetCustomerProfile", result);
                }

            }

            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }

    /**
     * Sends the same three strings as getCustomerProfile under the operation
     * GetCustomerProfileOrderCount and wraps a(0) of the reply as an OrdersStatusResponse. It
     * returns null on a fault, an s1() of 0 or a caught Exception.
     */
    public OrdersStatusResponse getCustomerProfileOrderCount(String appName, String appPassword, String customerToken, List<c.b.a_2> headers) {
        c.b.e.m envelope = new c.b.e.m(110);
        envelope.k = true;
        envelope.m = true;
        c.b.e.k request = new c.b.e.k("http://ticketing.example", "GetCustomerProfileOrderCount");
        request.b("appName", appName);
        request.b("appPassword", appPassword);
        request.b("customerToken", customerToken);
        envelope.a(request);
        c.b.f.b_2 transport = new c.b.f.b_2(this.url, this.timeout);

        try {
            if (headers != null) {
                transport.a("http://ticketing.example/GetCustomerProfileOrderCount", envelope, headers);
            } else {
                transport.a("http://ticketing.example/GetCustomerProfileOrderCount", envelope);
            }

            // The fault branch reports through onError only when listener is set, so a direct call
            // with no listener gives a bare null.
            Object result = envelope.a;
            if (result instanceof c.b.d) {
                c.b.d fault = (c.b.d)result;
                Exception error = new Exception(fault.d);
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            } else {
                c.b.e.k response = (c.b.e.k)result;
                if (response.s1() > 0) {
                    response = (c.b.e.k)response.a(0);
                    OrdersStatusResponse result2 = new OrdersStatusResponse(response);
                    return result2;
                }
            }
        } catch (Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }

            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Checks listener, then starts GetCustomerProfileOrderCount with null headers. The
     * OrdersStatusResponse arrives through onResponse.
     */
    public void getCustomerProfileOrderCountAsync(String appName, String appPassword, String customerToken) throws Exception {
        if (this.listener == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        } else {
            this.startGetCustomerProfileOrderCount(appName, appPassword, customerToken, null);
        }
    }

    /**
     * Same task shape as the other start methods. It needs a non-null listener and reports
     * onSuccess, then onCancel, then onResponse only for a non-null result.
     */
    public void startGetCustomerProfileOrderCount(final String appName, final String appPassword, final String customerToken, final List<c.b.a_2> headers) {
        (new AsyncTask<Void, Void, OrdersStatusResponse>() {
            protected OrdersStatusResponse doInBackground(Void... params) {
                return PaymentGatewayClient.this.getCustomerProfileOrderCount(appName, appPassword, customerToken, headers);
            }

            protected void onPostExecute(OrdersStatusResponse result) {
                PaymentGatewayClient.this.listener.onCancel();
                if (result != null) {
                    // The label GetCustomerProfileOrderCount matches the operation name set in
                    // getCustomerProfileOrderCount.
                    PaymentGatewayClient.this.listener.onResponse("GetCustomerProfileOrderCount", result);
                }

            }

            protected void onPreExecute() {
                PaymentGatewayClient.this.listener.onSuccess();
            }
        }).execute(new Void[0]);
    }
}
