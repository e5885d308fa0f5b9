package com.bralenor.ecommerce.order.models.customer;

import com.bralenor.ecommerce.order.models.loyalty.CustomerLoyalty;
import com.bralenor.ecommerce.order.models.order.Vehicle;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A customer as the app knows them: the contact details that go on an order and, once they have
 * an account, their saved addresses and loyalty state. A guest is a Customer; a signed-in customer
 * is an AuthorizedCustomer.
 */
@Getter
@Setter
public class Customer implements Serializable {
    @SerializedName("CustomerID")
    private String customerId;
    @SerializedName("Email")
    private String email;
    @SerializedName("Password")
    private String password;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("PhonePrefix")
    private String phonePrefix;
    @SerializedName("Extension")
    private String extension;
    @SerializedName("PhoneAB")
    private String phoneAB;
    @SerializedName("DefaultLanguageCode")
    private String defaultLanguageCode;
    @SerializedName("AgreeToTermsOfUse")
    private boolean agreeToTermsOfUse;
    @SerializedName("Age13OrOlder")
    private boolean age13OrOlder;
    @SerializedName("EnrollmentSourceTag")
    private String enrollmentSourceTag;
    @SerializedName("EnrollmentSourceOrgUri")
    private String enrollmentSourceOrgUri;
    @SerializedName("Addresses")
    private List<CustomerAddress> addresses = new ArrayList<>();
    @SerializedName("Loyalty")
    private CustomerLoyalty customerLoyalty;
    @SerializedName("Vehicle")
    private Vehicle vehicle;
    /** In the saved customer the back end returns: a new address waiting for its owner to confirm it. */
    @SerializedName("EmailRequested")
    private String emailRequested;
}
