package com.common;

/**
 * Contact details of a customer: the signed-in user (activity.contact), a guest (savedContact) or
 * a delivery address (pendingCustomer).
 */
public class CustomerInfo {
    public int customerId;
    public int loyaltyId;
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String email;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String zipCode;
    public String note;
    public double latitude;
    public double longitude;
    public boolean allowTexts;
    public boolean allowEmail;

    /**
     * First and last name joined by a space and trimmed. Null when both are null.
     */
    public String fullName() {
        if (firstName == null && lastName == null) {
            return null;
        }
        return String.format("%s %s", firstName == null ? "" : firstName, lastName == null ? "" : lastName).trim();
    }
}
