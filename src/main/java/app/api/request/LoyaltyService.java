/*
 * Sends three loyalty requests to the service at url and turns each reply into a typed result.
 * Each blocking method builds a request named for its operation and adds the arguments as named
 * properties. It wraps the request in an m envelope and posts it with a c.b.f.b_2 transport built
 * from url and timeout, then reads envelope.a. A c.b.d value goes to listener.onError as an
 * Exception; otherwise the first child of the reply becomes the result. Each Async method needs
 * listener and runs its blocking method in an AsyncTask that reports through listener callbacks.
 */
package app.api.request;

import android.os.AsyncTask;

import c.b.e.k;
import c.b.e.m;

import java.util.List;

public class LoyaltyService {

	/**
	 * Read when each call builds its transport, so a change affects only calls made afterwards.
	 */
	public String url = "";

	/**
	 * Gets errors from the blocking calls when it is set. The Async methods require it because
	 * their tasks call it on every path.
	 */
	public ApiCallback listener;

	public int timeout = 180000;

	public void setUrl(String url){
		this.url = url;
	}

	public void joinLoyaltyAsync(String companyGuid, int storeId, String storePassword, CustomerProfile loyaltyCustomer) throws Exception {
		// Checked here because the task started by runJoinLoyalty calls listener before and after
		// the request.
		if(this.listener == null){
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		}
		runJoinLoyalty(companyGuid, storeId, storePassword, loyaltyCustomer, null);
	}

	/**
	 * Runs the request on the calling thread and waits for the reply. It returns null when the
	 * service reports a fault, when the reply has no children or when any exception occurs. A
	 * fault or exception is first passed to listener if one is set.
	 */
	public LoyaltyResponse joinLoyalty(String companyGuid, int storeId, String storePassword, CustomerProfile loyaltyCustomer, List<c.b.a_2> httpHeaders) {

		// create request
		m envelope = new m(110);
		envelope.k = true;
		envelope.m = true;
		k request = new k("http://loyalty-service.example", "JoinLoyalty");

		// LoyaltyCustomer
		new CustomerProfile();

		envelope.a("http://loyalty-service.example","loyaltyCustomer", CustomerProfile.class);


		// loyaltycustomer input

		request.b("companyGuid", companyGuid);
		request.b("storeId", storeId);
		request.b("storePassword", storePassword);
		request.b("loyaltyCustomer", loyaltyCustomer);

		envelope.a(request);

		// create HttpTransportSE for making http connection with called method
		c.b.f.b_2 androidHttpTransport = new c.b.f.b_2(url,timeout);

		String SOAP_ACTION = "http://loyalty-service.example/JoinLoyalty";
		try{
			// With headers the three-argument send is used; null headers fall back to the
			// two-argument form, and the Async methods always pass null.
			if(httpHeaders != null){
				androidHttpTransport.a(SOAP_ACTION, envelope, httpHeaders);
			}
			else{
				androidHttpTransport.a(SOAP_ACTION, envelope);
			}

			// result object from response
			Object retObj = envelope.a;
			// A c.b.d reply becomes an Exception carrying its d field, which is reported; the
			// method then returns null.
			if(retObj instanceof c.b.d){
				c.b.d fault = (c.b.d)retObj;
				Exception ex = new Exception(fault.d);
				if(this.listener != null){
					this.listener.onError(ex);
				}
			}
			else{
				k result=(k)retObj;
				// A reply with no children also returns null, and onError is not called.
				if(result.s1() > 0)
				{
					k j=(k)result.a(0);
					return new LoyaltyResponse(j);
				}
			}
		}catch (Exception e) {
			if(this.listener != null){
				this.listener.onError(e);
			}
			e.printStackTrace();
		}
		return null;
	}

	public void updateCustomerLoyaltyAsync(String companyGuid, int storeId, String storePassword, CustomerProfile loyaltyCustomer, int loyaltyId) throws Exception {
		if(this.listener == null){
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		}
		runUpdateCustomerLoyalty(companyGuid, storeId, storePassword, loyaltyCustomer, loyaltyId, null);
	}

	/**
	 * Same flow as joinLoyalty, with loyaltyId added as a fifth property; returns null on a fault,
	 * an empty reply or an exception.
	 */
	public UpdateCustomerLoyaltyResult updateCustomerLoyalty(String companyGuid, int storeId, String storePassword, CustomerProfile loyaltyCustomer, int loyaltyId, List<c.b.a_2> httpHeaders) {

		// create request
		m envelope = new m(110);
		envelope.k = true;
		envelope.m = true;
		k request = new k("http://loyalty-service.example", "UpdateCustomerLoyalty");

		// LoyaltyCustomer
		new CustomerProfile();

		envelope.a("http://loyalty-service.example","loyaltyCustomer", CustomerProfile.class);


		// loyaltycustomer input

		request.b("companyGuid", companyGuid);
		request.b("storeId", storeId);
		request.b("storePassword", storePassword);
		request.b("loyaltyCustomer", loyaltyCustomer);
		request.b("loyaltyId", loyaltyId);

		envelope.a(request);

		// create HttpTransportSE for making http connection with called method
		c.b.f.b_2 androidHttpTransport = new c.b.f.b_2(url,timeout);
		String SOAP_ACTION = "http://loyalty-service.example/UpdateCustomerLoyalty";

		try{
			if(httpHeaders != null){
				androidHttpTransport.a(SOAP_ACTION, envelope, httpHeaders);
			}
			else{
				androidHttpTransport.a(SOAP_ACTION, envelope);
			}

			// result object from response
			Object retObj = envelope.a;
			if(retObj instanceof c.b.d){
				c.b.d fault = (c.b.d)retObj;
				Exception ex = new Exception(fault.d);
				if(this.listener != null){
					this.listener.onError(ex);
				}
			}
			else{
				k result=(k)retObj;
				if(result.s1() > 0)
				{
					k j=(k)result.a(0);
					return new UpdateCustomerLoyaltyResult(j);
				}
			}
		}catch (Exception e) {
			if(this.listener != null){
				this.listener.onError(e);
			}
			e.printStackTrace();
		}
		return null;
	}

	public void assignAppReceiptPointsAsync(String appName, String appPassword, int loyaltyId, String receiptNumber) throws Exception {
		if(this.listener == null){
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		}
		runAssignAppReceiptPoints(appName, appPassword, loyaltyId, receiptNumber, null);
	}

	/**
	 * Same flow without the CustomerProfile registration; the first child of the reply becomes a
	 * PointsResponse.
	 */
	public PointsResponse assignAppReceiptPoints(String appName, String appPassword, int loyaltyId, String receiptNumber, List<c.b.a_2> httpHeaders) {

		// create request
		m envelope = new m(110);
		envelope.k = true;
		envelope.m = true;
		k request = new k("http://loyalty-service.example", "AssignAppReceiptPoints");

		// request input

		request.b("appName", appName);
		request.b("appPassword", appPassword);
		request.b("loyaltyId", loyaltyId);
		request.b("receiptNumber", receiptNumber);

		envelope.a(request);

		// create HttpTransportSE for making http connection with called method
		c.b.f.b_2 androidHttpTransport = new c.b.f.b_2(url,timeout);

		String SOAP_ACTION = "http://loyalty-service.example/AssignAppReceiptPoints";
		try{
			if(httpHeaders != null){
				androidHttpTransport.a(SOAP_ACTION, envelope, httpHeaders);
			}
			else{
				androidHttpTransport.a(SOAP_ACTION, envelope);
			}

			// result object from response
			Object retObj = envelope.a;
			if(retObj instanceof c.b.d){
				c.b.d fault = (c.b.d)retObj;
				Exception ex = new Exception(fault.d);
				if(this.listener != null){
					this.listener.onError(ex);
				}
			}
			else{
				k result=(k)retObj;
				if(result.s1() > 0)
				{
					k j=(k)result.a(0);
					return new PointsResponse(j);
				}
			}
		}catch (Exception e) {
			if(this.listener != null){
				this.listener.onError(e);
			}
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs joinLoyalty off the main thread with AsyncTask. listener.onSuccess is called on the UI
	 * thread before the request starts, and listener.onCancel after it ends, whether or not a
	 * result came back.
	 */
	public void runJoinLoyalty(final String companyGuid, final int storeId, final String storePassword, final CustomerProfile loyaltyCustomer, final List<c.b.a_2> httpHeaders) {
		new AsyncTask<Void, Void, LoyaltyResponse>() {
			@Override
			protected void onPreExecute() {
				listener.onSuccess();
			}

			@Override
			protected LoyaltyResponse doInBackground(Void... voids) {
				return joinLoyalty(companyGuid, storeId, storePassword, loyaltyCustomer, httpHeaders);
			}

			@Override
			protected void onPostExecute(LoyaltyResponse result) {
				listener.onCancel();
				if (null != result) {
					// Only a non-null result is delivered, tagged with the operation name;
					// failures have already gone to onError from the background thread.
					listener.onResponse("JoinLoyalty", result);
				}
			}
		}.execute();
	}


	/**
	 * Same callback order as runJoinLoyalty: onSuccess, then updateCustomerLoyalty in the
	 * background, then onCancel, then onResponse only for a non-null result.
	 */
	public void runUpdateCustomerLoyalty(final String companyGuid, final int storeId, final String storePassword, final CustomerProfile loyaltyCustomer, final int loyaltyId, final List<c.b.a_2> httpHeaders) {
		new AsyncTask<Void, Void, UpdateCustomerLoyaltyResult>() {
			@Override
			protected void onPreExecute() {
				listener.onSuccess();
			}

			@Override
			protected UpdateCustomerLoyaltyResult doInBackground(Void... voids) {
				return updateCustomerLoyalty(companyGuid, storeId, storePassword, loyaltyCustomer, loyaltyId, httpHeaders);
			}

			@Override
			protected void onPostExecute(UpdateCustomerLoyaltyResult result) {
				listener.onCancel();
				if (null != result) {
					listener.onResponse("UpdateCustomerLoyalty", result);
				}
			}
		}.execute();
	}


	/**
	 * Same pattern for assignAppReceiptPoints, delivering the PointsResponse under the name
	 * AssignAppReceiptPoints.
	 */
	public void runAssignAppReceiptPoints(final String appName, final String appPassword, final int loyaltyId, final String receiptNumber, final List<c.b.a_2> httpHeaders) {
		new AsyncTask<Void, Void, PointsResponse>() {
			@Override
			protected void onPreExecute() {
				listener.onSuccess();
			}

			@Override
			protected PointsResponse doInBackground(Void... voids) {
				return assignAppReceiptPoints(appName, appPassword, loyaltyId, receiptNumber, httpHeaders);
			}

			@Override
			protected void onPostExecute(PointsResponse result) {
				listener.onCancel();
				if (null != result) {
					listener.onResponse("AssignAppReceiptPoints", result);
				}
			}
		}.execute();
	}
}
