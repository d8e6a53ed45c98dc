/*
 * Holds one customer registration, including login, contact, licence, passport, insurance and card
 * details, as a single object that Gson turns into a JSON body whose keys are the PascalCase names
 * given in each @SerializedName.
 */
package com.dorrilor.avisclickngo.Models.Requests

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter is required and non-null, so a caller must pass a value for each
 * field. Only the annotation strings decide the JSON keys: renaming a Kotlin property leaves the
 * wire format alone, but editing an annotation changes the key sent. The card object is written as
 * a nested JSON object under CustomerCreditCardDto, while Cvv stays a separate top-level key.
 * LocationId and MembershipTypeId go out as JSON numbers and the unsubscribe flag as a boolean.
 * Because every property is a var, a request can be edited after construction.
 */
data class CustomerRegistrationRequest(

    @SerializedName("Address") var address: String,
    @SerializedName("Address2") var address2: String,
    @SerializedName("Birthday") var birthday: String,
    @SerializedName("City") var city: String,
    @SerializedName("CityOfBirth") var cityOfBirth: String,
    @SerializedName("CompanyPhone") var companyPhone: String,
    @SerializedName("CountryCode") var countryCode: String,
    @SerializedName("CustomerCreditCardDto") var customerRegistrationCreditCardD: CustomerRegistrationCreditCardD,
    @SerializedName("CustomerNotes") var customerNotes: String,
    @SerializedName("Email") var email: String,
    @SerializedName("EmailMarketingUnSubscribtion") var emailMarketingUnSubscribtion: Boolean,
    @SerializedName("FirstName") var firstName: String,
    @SerializedName("Gender") var gender: String,
    @SerializedName("InsuranceCompany") var insuranceCompany: String,
    @SerializedName("LastName") var lastName: String,
    @SerializedName("LicenseCountryCode") var licenseCountryCode: String,
    @SerializedName("LicenseExpiryDate") var licenseExpiryDate: String,
    @SerializedName("LicenseNumber") var licenseNumber: String,
    @SerializedName("LicenseStateCode") var licenseStateCode: String,
    @SerializedName("LocationId") var locationId: Int,
    @SerializedName("MembershipTypeId") var membershipTypeId: Int,
    @SerializedName("Mobile") var mobile: String,
    @SerializedName("NationalInsuranceNumber") var nationalInsuranceNumber: String,
    @SerializedName("Nationality") var nationality: String,
    @SerializedName("PassportCountryCode") var passportCountryCode: String,
    @SerializedName("PassportExpiry") var passportExpiry: String,
    @SerializedName("PassportIssuingDate") var passportIssuingDate: String,
    @SerializedName("PassportNumber") var passportNumber: String,
    @SerializedName("PassportType") var passportType: String,
    @SerializedName("Password") var password: String,
    @SerializedName("Phone") var phone: String,
    @SerializedName("PolicyNumber") var policyNumber: String,
    @SerializedName("Ssn") var ssn: String,
    @SerializedName("FiscalCode") var fiscalCode: String,
    @SerializedName("StateCode") var stateCode: String,
    @SerializedName("TlcLicenceNumber") var tlcLicenceNumber: String,
    @SerializedName("Zip") var zip: String,
    @SerializedName("Cvv") var cvv: String

)
