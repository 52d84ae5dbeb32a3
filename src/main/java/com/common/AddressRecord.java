/*
 * Plain mutable holder for a named postal address and phone number, with no behavior.
 */
package com.common;

public class AddressRecord {
    public String name;
    public String street;
    public String city;
    public String state;
    public String zip;
    public String phone;
}
