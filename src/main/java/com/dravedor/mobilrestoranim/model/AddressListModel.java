/*
 * Holds one address entry as nine String values that the constructor sets together and matching
 * getter and setter pairs then read or replace one at a time. No method checks, converts or
 * combines values, so whatever a caller passes, including null or empty text, comes back
 * unchanged. The fields have package access, so other classes in this package can also read and
 * write them directly, without going through the accessors.
 */
package com.dravedor.mobilrestoranim.model;

public class AddressListModel {
    /**
     * Every field, isActive included, is a String, so any flag or number stored here stays as text
     * and callers must parse or compare it themselves.
     */
    String addressId,addressHeader,nameSurname,emailAddress,phoneNumber,addressCityProvince,addressDetail,addressDirection,isActive;

    /**
     * Arguments map to fields in the order the fields are declared. Because all nine parameters
     * share one type, swapping two arguments still compiles and quietly stores each value in the
     * other's field.
     */
    public AddressListModel(String addressId, String addressHeader, String nameSurname, String emailAddress, String phoneNumber, String addressCityProvince, String addressDetail, String addressDirection, String isActive) {
        this.addressId = addressId;
        this.addressHeader = addressHeader;
        this.nameSurname = nameSurname;
        this.emailAddress = emailAddress;
        this.phoneNumber = phoneNumber;
        this.addressCityProvince = addressCityProvince;
        this.addressDetail = addressDetail;
        this.addressDirection = addressDirection;
        this.isActive = isActive;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddressHeader() {
        return addressHeader;
    }

    public void setAddressHeader(String addressHeader) {
        this.addressHeader = addressHeader;
    }

    public String getNameSurname() {
        return nameSurname;
    }

    public void setNameSurname(String nameSurname) {
        this.nameSurname = nameSurname;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddressCityProvince() {
        return addressCityProvince;
    }

    public void setAddressCityProvince(String addressCityProvince) {
        this.addressCityProvince = addressCityProvince;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getAddressDirection() {
        return addressDirection;
    }

    public void setAddressDirection(String addressDirection) {
        this.addressDirection = addressDirection;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
