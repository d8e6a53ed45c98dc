/*
 * Describes the JSON body of a customer record reply as Gson-mapped Kotlin data classes: an outer
 * envelope holds a description text, a boolean state and a nested result, and the result in turn
 * holds the customer's cards, profile, membership package and scanned ID entries. Gson fills each
 * property from the JSON key named in its @SerializedName annotation, so the Kotlin property names
 * can change freely while the annotation strings must match the server's keys exactly, including
 * case. The nested classes hold no logic and share no state. Two properties are exposed as plain
 * JVM fields with hand-written getters beside them.
 */
package com.dorrilor.avisclickngo.Models.Responses

import com.google.gson.annotations.SerializedName

/**
 * Envelope for the reply: state and description sit beside result rather than inside it, and no
 * code here links them, so callers decide how to treat result when state is false.
 */
data class GetCustomerResponse(
    @SerializedName("Description")
    var description: String,
    @SerializedName("Result")
    @JvmField
    var result: Result,
    @SerializedName("State")
    var state: Boolean
) {
    // Both call forms compile: the field as a property, these as getters.
    fun getResult() = result

    /**
     * Groups the four parts of the customer payload; the two lists map from JSON arrays, so an
     * empty array gives an empty list. Being a data class, equality compares all four parts,
     * including element-by-element list comparison.
     */
    data class Result(
        @SerializedName("CustomerCreditCards")
        var customerCreditCards: List<CustomerCreditCard>,
        @SerializedName("CustomerInfo")
        var customerInfo: CustomerInfo,
        @SerializedName("CustomerMembershipPackageInfo")
        var customerMembershipPackageInfo: CustomerMembershipPackageInfo,
        @SerializedName("CustomerScannedIDs")
        @JvmField
        var customerScannedIDs: List<CustomerScannedID>
    ) {
        fun getCustomerScannedIDs() = customerScannedIDs

        /**
         * One stored payment card. Expiry is split into two separate ints, so a card expiring in
         * March arrives as expiryMonth 3 plus a separate expiryYear, and any date check must
         * combine both. isActive and isDefault are independent flags mapped from separate keys.
         */
        data class CustomerCreditCard(
            @SerializedName("CardHolder")
            var cardHolder: String,
            @SerializedName("CustomerCreditCardId")
            var customerCreditCardId: Int,
            @SerializedName("CustomerCreditCardNumber")
            var customerCreditCardNumber: String,
            @SerializedName("CustomerId")
            var customerId: Int,
            @SerializedName("ExpiryMonth")
            var expiryMonth: Int,
            @SerializedName("ExpiryYear")
            var expiryYear: Int,
            @SerializedName("IsActive")
            var isActive: Boolean,
            @SerializedName("IsDefault")
            var isDefault: Boolean,
            @SerializedName("PayMethod")
            var payMethod: PayMethod
        ) {
            /**
             * A nested object rather than a plain string: the key PayMethod appears both as the
             * card's object key and as the text field inside it. So card.payMethod.payMethod reads
             * the method text, and payMethodId reads its number.
             */
            data class PayMethod(
                @SerializedName("PayMethod")
                var payMethod: String,
                @SerializedName("PayMethodId")
                var payMethodId: Int
            )
        }

        /**
         * Flat profile record. Date-like values such as Birthday, CreateDate and LicenseExpiry
         * stay raw strings with no parsing here, so their format is whatever the server sends.
         * IsActive is a String here but a Boolean on the card class, so the same key name needs
         * different handling in each class. The key isRegistrationCompleted starts lowercase,
         * unlike the keys around it, and the annotation must keep that exact spelling to match.
         */
        data class CustomerInfo(
            @SerializedName("Address")
            var address: String,
            @SerializedName("Address2")
            var address2: String,
            @SerializedName("Agent")
            var agent: String,
            @SerializedName("ApprovedBy")
            var approvedBy: String,
            @SerializedName("Birthday")
            var birthday: String,
            @SerializedName("CCTrack1")
            var cCTrack1: String,
            @SerializedName("CVV1")
            var cVV1: String,
            @SerializedName("City")
            var city: String,
            @SerializedName("CompanyAddress")
            var companyAddress: String,
            @SerializedName("CompanyCity")
            var companyCity: String,
            @SerializedName("CompanyContactName")
            var companyContactName: String,
            @SerializedName("CompanyCountryCode")
            var companyCountryCode: String,
            @SerializedName("CompanyEmail")
            var companyEmail: String,
            @SerializedName("CompanyFax")
            var companyFax: String,
            @SerializedName("CompanyName")
            var companyName: String,
            @SerializedName("CompanyPhone")
            var companyPhone: String,
            @SerializedName("CompanyStateCode")
            var companyStateCode: String,
            @SerializedName("CompanyZip")
            var companyZip: String,
            @SerializedName("CountryCode")
            var countryCode: String,
            @SerializedName("CreateDate")
            var createDate: String,
            @SerializedName("CustomerID")
            var customerID: Int,
            @SerializedName("DLScan")
            var dLScan: String,
            @SerializedName("DriversLicenseIssueDate")
            var driversLicenseIssueDate: String,
            @SerializedName("Email")
            var email: String,
            @SerializedName("Fax")
            var fax: String,
            @SerializedName("FirstName")
            var firstName: String,
            @SerializedName("FreqTravelerID")
            var freqTravelerID: String,
            @SerializedName("Gender")
            var gender: String,
            @SerializedName("InsuranceCompany")
            var insuranceCompany: String,
            @SerializedName("InsuranceExpiry")
            var insuranceExpiry: String,
            @SerializedName("InsuranceFax")
            var insuranceFax: String,
            @SerializedName("InsurancePhone")
            var insurancePhone: String,
            @SerializedName("IsActive")
            var isActive: String,
            @SerializedName("JobPosition")
            var jobPosition: String,
            @SerializedName("LastModifiedDate")
            var lastModifiedDate: String,
            @SerializedName("LastName")
            var lastName: String,
            @SerializedName("LicenseCountry")
            var licenseCountry: String,
            @SerializedName("LicenseExpiry")
            var licenseExpiry: String,
            @SerializedName("LicenseInput")
            var licenseInput: String,
            @SerializedName("LicenseNumber")
            var licenseNumber: String,
            @SerializedName("LicenseState")
            var licenseState: String,
            @SerializedName("LicenseValidated")
            var licenseValidated: Boolean,
            @SerializedName("LocationID")
            var locationID: Int,
            @SerializedName("MembershipTypeID")
            var membershipTypeID: Int,
            @SerializedName("Memo")
            var memo: String,
            @SerializedName("MiddleName")
            var middleName: String,
            @SerializedName("PassportCountry")
            var passportCountry: String,
            @SerializedName("PassportExpiry")
            var passportExpiry: String,
            @SerializedName("PassportIssuingDate")
            var passportIssuingDate: String,
            @SerializedName("PassportNumber")
            var passportNumber: String,
            @SerializedName("PassportType")
            var passportType: String,
            @SerializedName("Password")
            var password: String,
            @SerializedName("Phone")
            var phone: String,
            @SerializedName("PolicyNumber")
            var policyNumber: String,
            @SerializedName("Region")
            var region: String,
            @SerializedName("SSN")
            var sSN: String,
            @SerializedName("SendEmail")
            var sendEmail: Boolean,
            @SerializedName("SourceOfReferral")
            var sourceOfReferral: String,
            @SerializedName("StateCode")
            var stateCode: String,
            @SerializedName("UserName")
            var userName: String,
            @SerializedName("Zip")
            var zip: String,
            @SerializedName("isRegistrationCompleted")
            var isRegistrationCompleted: Boolean
        )

        /**
         * Money amounts (the setup, application and membership fees and the driving credit) are
         * Doubles, while billingPeriod and membershipPeriod are free text with no parsing here.
         * The two ids, customerMembershipPackageID and membershipPackageID, come from separate
         * keys and are not cross-checked here.
         */
        data class CustomerMembershipPackageInfo(
            @SerializedName("AccountSetupFee")
            var accountSetupFee: Double,
            @SerializedName("ApplicationFee")
            var applicationFee: Double,
            @SerializedName("BillingPeriod")
            var billingPeriod: String,
            @SerializedName("CustomerMembershipPackageID")
            var customerMembershipPackageID: Int,
            @SerializedName("DrivingCredit")
            var drivingCredit: Double,
            @SerializedName("MembershipFee")
            var membershipFee: Double,
            @SerializedName("MembershipPackageID")
            var membershipPackageID: Int,
            @SerializedName("MembershipPackageName")
            var membershipPackageName: String,
            @SerializedName("MembershipPeriod")
            var membershipPeriod: String
        )

        /**
         * One scanned ID entry: the image is referenced by a URL string rather than embedded, and
         * fileType is kept as text. customerId is read from this entry's own JSON and is not
         * linked here to CustomerInfo.customerID.
         */
        data class CustomerScannedID(
            @SerializedName("CustomerId")
            var customerId: Int,
            @SerializedName("FileType")
            var fileType: String,
            @SerializedName("ScannedIdImageUrl")
            var scannedIdImageUrl: String
        )
    }
}
