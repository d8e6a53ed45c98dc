/*
 * Declares the Retrofit contract for the rental backend and the identity-check endpoints. Each
 * method maps to one HTTP request, and its annotations give the verb, the relative path, the query
 * parameters, and a JSON body or multipart parts. Retrofit's create() turns the interface into an
 * implementation. Calling a method only builds a Call; the request goes out on execute() or
 * enqueue(). Bodies are written and replies parsed by the converter of the Retrofit instance used,
 * and the builders in RetrofitWeb register Gson for this. Paths have no leading slash, so they
 * resolve under the base URL's own path.
 */
package com.dorrilor.avisclickngo.Network

import com.dorrilor.avisclickngo.Models.Requests.AddCustomerCreditCardRequest
import com.dorrilor.avisclickngo.Models.Requests.AddReportedDamageRequest
import com.dorrilor.avisclickngo.Models.Requests.ApplicatnRequest
import com.dorrilor.avisclickngo.Models.Requests.AvailableVehicleTypesAndRatesRequest
import com.dorrilor.avisclickngo.Models.Requests.CancelReservationRequest
import com.dorrilor.avisclickngo.Models.Requests.ChangeReservationOwnerRequest
import com.dorrilor.avisclickngo.Models.Requests.CheckRequest
import com.dorrilor.avisclickngo.Models.Requests.CreateReservationRequest
import com.dorrilor.avisclickngo.Models.Requests.CustomerChangePasswordRequest
import com.dorrilor.avisclickngo.Models.Requests.CustomerLoginRequest
import com.dorrilor.avisclickngo.Models.Requests.CustomerOnFidoVerificationRequest
import com.dorrilor.avisclickngo.Models.Requests.CustomerRegistrationRequest
import com.dorrilor.avisclickngo.Models.Requests.EndRentalRequest
import com.dorrilor.avisclickngo.Models.Requests.GetAddOnsRequest
import com.dorrilor.avisclickngo.Models.Requests.GetDamageConditionsListRequest
import com.dorrilor.avisclickngo.Models.Requests.GetDamageLocationsListRequest
import com.dorrilor.avisclickngo.Models.Requests.GetQuoteCalculateRequest
import com.dorrilor.avisclickngo.Models.Requests.GetRentalsRequest
import com.dorrilor.avisclickngo.Models.Requests.GetReservationsRequest
import com.dorrilor.avisclickngo.Models.Requests.GetSeveritysListRequest
import com.dorrilor.avisclickngo.Models.Requests.SaveDamageSignatureRequest
import com.dorrilor.avisclickngo.Models.Requests.SaveInspectionDamageRequest
import com.dorrilor.avisclickngo.Models.Requests.SaveOnFidoImageRequest
import com.dorrilor.avisclickngo.Models.Requests.StartRentalRequest
import com.dorrilor.avisclickngo.Models.Requests.UpdateCustomerRequest
import com.dorrilor.avisclickngo.Models.Requests.UpdateRentalRequest
import com.dorrilor.avisclickngo.Models.Requests.UpdateReservationRequest
import com.dorrilor.avisclickngo.Models.Responses.AddCustomerCreditCardResponse
import com.dorrilor.avisclickngo.Models.Responses.AddReportedDamageResponse
import com.dorrilor.avisclickngo.Models.Responses.ApplicatnResponse
import com.dorrilor.avisclickngo.Models.Responses.AvailableVehicleTypesAndRatesResponse
import com.dorrilor.avisclickngo.Models.Responses.CancelReservationResponse
import com.dorrilor.avisclickngo.Models.Responses.ChangeReservationOwnerResponse
import com.dorrilor.avisclickngo.Models.Responses.CheckIfRentalCanStartResponse
import com.dorrilor.avisclickngo.Models.Responses.CreateCheckResponse
import com.dorrilor.avisclickngo.Models.Responses.CreateReservationResponse
import com.dorrilor.avisclickngo.Models.Responses.CustomerChangePasswordResponse
import com.dorrilor.avisclickngo.Models.Responses.CustomerForgetPasswordResponse
import com.dorrilor.avisclickngo.Models.Responses.CustomerLoginResponse
import com.dorrilor.avisclickngo.Models.Responses.CustomerRegistrationResponse
import com.dorrilor.avisclickngo.Models.Responses.EndRentalResponse
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.Models.Responses.GetAddOnsResponse
import com.dorrilor.avisclickngo.Models.Responses.GetCountriesResponse
import com.dorrilor.avisclickngo.Models.Responses.GetCustomerActiveCreditCardResponse
import com.dorrilor.avisclickngo.Models.Responses.GetCustomerResponse
import com.dorrilor.avisclickngo.Models.Responses.GetDamageConditionsListResponse
import com.dorrilor.avisclickngo.Models.Responses.GetDamageLocationsListResponse
import com.dorrilor.avisclickngo.Models.Responses.GetDamageSectionListResponse
import com.dorrilor.avisclickngo.Models.Responses.GetFuelPercentageResponse
import com.dorrilor.avisclickngo.Models.Responses.GetLocationCurrentDateTimeResponse
import com.dorrilor.avisclickngo.Models.Responses.GetMinimumAgeResponse
import com.dorrilor.avisclickngo.Models.Responses.GetOneWayOffsiteLocationsResponse
import com.dorrilor.avisclickngo.Models.Responses.GetPayMethodsResponse
import com.dorrilor.avisclickngo.Models.Responses.GetQuoteCalculateResponse
import com.dorrilor.avisclickngo.Models.Responses.GetRentalsResponse
import com.dorrilor.avisclickngo.Models.Responses.GetReservationsResponse
import com.dorrilor.avisclickngo.Models.Responses.GetSeveritysListResponse
import com.dorrilor.avisclickngo.Models.Responses.GetStatesResponse
import com.dorrilor.avisclickngo.Models.Responses.GetVehicleCoordinatesResponse
import com.dorrilor.avisclickngo.Models.Responses.IsEmailExistResponse
import com.dorrilor.avisclickngo.Models.Responses.IsPhoneExistResponse
import com.dorrilor.avisclickngo.Models.Responses.LockAndImmobilizeVehicleResponse
import com.dorrilor.avisclickngo.Models.Responses.LockVehicleResponse
import com.dorrilor.avisclickngo.Models.Responses.OnFidoVerificationResponse
import com.dorrilor.avisclickngo.Models.Responses.SaveDamageSignatureResponse
import com.dorrilor.avisclickngo.Models.Responses.SaveInspectionDamageResponse
import com.dorrilor.avisclickngo.Models.Responses.StartRentalResponse
import com.dorrilor.avisclickngo.Models.Responses.UnLockVehicleResponse
import com.dorrilor.avisclickngo.Models.Responses.UnlockAndEnableVehicleResponse
import com.dorrilor.avisclickngo.Models.Responses.UpdateCustomerResponse
import com.dorrilor.avisclickngo.Models.Responses.UpdateRentalResponse
import com.dorrilor.avisclickngo.Models.Responses.UpdateReservationResponse
import com.dorrilor.avisclickngo.Models.Responses.UploadCustomerScannedFileResponse
import com.dorrilor.avisclickngo.Models.Responses.UploadVehicleReportedDamageFileResponse
import com.dorrilor.avisclickngo.Models.Responses.VerifyEmailResponse
import com.dorrilor.avisclickngo.Models.Responses.VerifyPhoneResponse
import com.dorrilor.hertz.callBacks.UpdateCustomerCredit

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Each returned Call is single-use: running it a second time throws, so a retry needs clone() or a
 * fresh method call. Parameters are non-null Kotlin types, so every declared query parameter is
 * always present in the URL.
 */
interface APIs {

    /**
     * A GET has no body, so the email travels only as a URL-encoded query value.
     */
    @GET("Customer/isEmailExist")
    fun isEmailExist(@Query("email") email: String): Call<IsEmailExistResponse>

    /**
     * Works like isEmailExist, with the phone number as the only query value.
     */
    @GET("Customer/IsPhoneExist")
    fun isPhoneExist(@Query("phone") phone: String): Call<IsPhoneExistResponse>


    /**
     * Gson serializes the whole request object as the JSON body. Its fields, not query parameters,
     * carry the filter.
     */
    @POST("Reservation/GetReservations")
    fun getReservations(@Body getReservationsRequest: GetReservationsRequest): Call<GetReservationsResponse>

    /**
     * Gson writes the credentials in the JSON body, so they never appear in the URL.
     */
    @POST("Customer/CustomerLogin")
    fun customerLogin(@Body customerLoginRequest: CustomerLoginRequest): Call<CustomerLoginResponse>

    @POST("Customer/customerRegistration")
    fun customerRegistration(@Body customerRegistration: CustomerRegistrationRequest): Call<CustomerRegistrationResponse>
    /**
     * Takes no arguments, so every call produces the same request.
     */
    @GET("Setting/getCountries")
    fun getCountries(): Call<GetCountriesResponse>

    @GET("Setting/getPayMethods")
    fun getPayMethods(): Call<GetPayMethodsResponse>
    /**
     * Retrofit turns an Int query value into its decimal text. For example, customerID 42 gives
     * Customer/GetCustomerActiveCreditCard?customerId=42.
     */
    @GET("Customer/GetCustomerActiveCreditCard")
    fun getCustomerActiveCreditCard(@Query("customerId") customerID: Int): Call<GetCustomerActiveCreditCardResponse>


    /**
     * The Kotlin method name and the server path differ in spelling. Callers use the method name,
     * and only the path string reaches the server.
     */
    @GET("Setting/GetMinimumAge")
    fun getMinumumAge(@Query("locationId") locationId : Int): Call<GetMinimumAgeResponse>

    /**
     * The email is sent as a query value on a GET. The outcome comes back only through
     * CustomerForgetPasswordResponse.
     */
    @GET("Customer/CustomerForgetPassword")
    fun customerForgetPassword(@Query("email") email: String): Call<CustomerForgetPasswordResponse>

    @POST("Customer/CustomerChangePassword")
    fun customerChangePassword(@Body customerChangePasswordRequest: CustomerChangePasswordRequest): Call<CustomerChangePasswordResponse>

    @Multipart
    @POST("Uploader/UploadCustomerScannedFile")
    fun uploadCustomerScannedFile(@Part() file1: MultipartBody.Part, @Query("CustomerId") cId: Int): Call<UploadCustomerScannedFileResponse>

    /**
     * Same shape as the scanned-file upload with the parameters in the other order. Order does not
     * change the request, because the id always goes into the URL and the single part forms the
     * body.
     */
    @Multipart
    @POST("Uploader/UploadVehicleReportedDamageFile")
    fun uploadVehicleReportedDamageFile(@Query("reportedDamageId") reportedDamageId: Int, @Part() file: MultipartBody.Part): Call<UploadVehicleReportedDamageFileResponse>
    @GET("Customer/GetCustomer")
    fun getCustomer(@Query("customerId") customerID: Int): Call<GetCustomerResponse>

    /**
     * updateCustomer and updateCustomerCredit post to the same path. The body's Kotlin type
     * decides which JSON shape Gson writes, while both parse the reply into
     * UpdateCustomerResponse.
     */
    @POST("Customer/UpdateCustomer")
    fun updateCustomer(@Body updateCustomerRequest: UpdateCustomerRequest): Call<UpdateCustomerResponse>
    /**
     * Only the properties that UpdateCustomerCredit serializes are sent. The type comes from the
     * com.dorrilor.hertz package rather than Models.Requests.
     */
    @POST("Customer/UpdateCustomer")
    fun updateCustomerCredit(@Body updateCustomerRequest: UpdateCustomerCredit): Call<UpdateCustomerResponse>

    /**
     * The rate lookup is a POST because its criteria travel as a JSON body rather than as query
     * values.
     */
    @POST("Rate/AvailableVehicleTypesAndRates")
    fun availableVehicleTypesAndRates(@Body request: AvailableVehicleTypesAndRatesRequest): Call<AvailableVehicleTypesAndRatesResponse>

    @POST("Rate/GetAddOns")
    fun getAddOns(@Body request: GetAddOnsRequest): Call<GetAddOnsResponse>

    @POST("Quote/GetQuoteCalculate ")
    fun getQuoteCalculate(@Body request: GetQuoteCalculateRequest): Call<GetQuoteCalculateResponse>

    /**
     * Reservation create, change-owner, cancel and update all post one JSON body each. They differ
     * only in path, request class and the response class Gson fills.
     */
    @POST("Reservation/CreateReservation")
    fun createReservation(@Body createReservationRequest: CreateReservationRequest): Call<CreateReservationResponse>
    @POST("Reservation/ChangeReservationOwner")
    fun changeReservationOwner(@Body changeReservationOwnerRequest: ChangeReservationOwnerRequest): Call<ChangeReservationOwnerResponse>
    @POST("Reservation/CancelReservation")
    fun cancelReservation(@Body cancelReservationRequest: CancelReservationRequest): Call<CancelReservationResponse>
    @POST("Reservation/UpdateReservation")
    fun updateReservation(@Body updateReservationRequest: UpdateReservationRequest): Call<UpdateReservationResponse>
    /**
     * The active reservation is looked up by customer id alone, sent as a query value on a GET.
     */
    @GET("Reservation/GetActiveReservation")
    fun getActiveReservation(@Query("customerId") customerId: Int): Call<GetActiveReservationResponse>

    /**
     * locationID is a String here, while getMinumumAge takes an Int. Both end up as text in the
     * query, so "5" and 5 produce the same URL.
     */
    @GET("Setting/GetLocationCurrentDateTime")
    fun getLocationCurrentDateTime(@Query("locationId") locationID: String): Call<GetLocationCurrentDateTimeResponse>

    /**
     * Takes no parameters, so the server decides the whole location list.
     */
    @GET("Location/GetOneWayOffsiteLocations")
    fun getOneWayOffsiteLocations(): Call<GetOneWayOffsiteLocationsResponse>

    /**
     * Rental search criteria go in the JSON body of a POST.
     */
    @POST ("Rental/GetRentals")
    fun getRentals(@Body getRentalsRequest: GetRentalsRequest): Call<GetRentalsResponse>

    /**
     * For example, reservationId 12 gives Rental/CheckIfRentalCanStart?reservationId=12.
     */
    @GET ("Rental/CheckIfRentalCanStart")
    fun checkIfRentalCanStart(@Query ("reservationId") reservationId: Int): Call<CheckIfRentalCanStartResponse>

    /**
     * The damage lookup lists take their filters as JSON bodies.
     */
    @POST ("Damage/GetDamageLocationsList")
    fun getDamageLocationsList(@Body getDamageLocationsListRequest: GetDamageLocationsListRequest): Call<GetDamageLocationsListResponse>
    @POST ("Damage/GetSeveritysList")
    fun getSeveritysList(@Body getSeveritysListRequest: GetSeveritysListRequest): Call<GetSeveritysListResponse>
    @POST ("Damage/GetDamageConditionsList")
    fun getDamageConditionsList(@Body getDamageConditionsListRequest: GetDamageConditionsListRequest): Call<GetDamageConditionsListResponse>
    /**
     * Query values follow the parameter order with the names' case kept. For example, locationId
     * 3, agreementID 7 and vehicleID 12 give
     * Damage/GetDamageSectionList?locationId=3&AgreementId=7&VehicleId=12.
     */
    @GET ("Damage/GetDamageSectionList")
    fun getDamageSectionList(@Query ("locationId") locationId : Int, @Query("AgreementId") agreementID : Int, @Query("VehicleId") vehicleID : Int): Call<GetDamageSectionListResponse>

    @POST ("Customer/VerifyPhone")
    fun verifyPhone(@Query("phone") phone : String): Call<VerifyPhoneResponse>
    /**
     * Same shape as verifyPhone, with the email as the only query value.
     */
    @POST ("Customer/VerifyEmail")
    fun verifyEmail(@Query("email") email : String): Call<VerifyEmailResponse>

    /**
     * Takes no arguments, so every call produces the same GET.
     */
    @GET ("Setting/getStates")
    fun getStates(): Call<GetStatesResponse>

    /**
     * The rental start, end and update calls each post one JSON body and parse into their own
     * response class.
     */
    @POST ("Rental/StartRental")
    fun startRental(@Body startRentalRequest: StartRentalRequest): Call<StartRentalResponse>
    @POST ("Rental/EndRental")
    fun endRental(@Body endRentalRequest: EndRentalRequest): Call<EndRentalResponse>
    @POST ("Rental/UpdateRental")
    fun updateRental(@Body updateRentalRequest: UpdateRentalRequest): Call<UpdateRentalResponse>

    /**
     * The path has no controller segment, so it resolves directly under the base URL's path rather
     * than under Damage/ or Rental/.
     */
    @POST("SaveDamageSignature")
    fun saveDamageSignature(@Body saveDamageSignatureRequest: SaveDamageSignatureRequest): Call<SaveDamageSignatureResponse>

    //Inspection

    @POST ("Damage/SaveInspectionDamage")
    /**
     * Saves an inspection damage entry from the JSON body.
     */
    fun saveInspectionDamage(@Body saveInspectionDamageRequest: SaveInspectionDamageRequest): Call<SaveInspectionDamageResponse>
    /**
     * The returned AddReportedDamageResponse is parsed on its own; any id needed by
     * uploadVehicleReportedDamageFile must be taken from it by the caller.
     */
    @POST ("Damage/AddReportedDamage")
    fun addReportedDamage(@Body addReportedDamageRequest: AddReportedDamageRequest): Call<AddReportedDamageResponse>

    /**
     * vehicleId is a String here but an Int in the fuel and lock calls. In the URL both become the
     * same text.
     */
    @GET("GpsControl/GetVehicleCoordinates")
    fun getVehicleCoordinates(@Query("vehicleId") vehicleId:String): Call<GetVehicleCoordinatesResponse>

    /**
     * The fuel reading is fetched by vehicle id alone, as a query value on a GET.
     */
    @GET("GpsControl/GetFuelPercentage")
    fun getFuelPercentage(@Query ("vehicleId")vehicleId: Int): Call<GetFuelPercentageResponse>


    /**
     * The four vehicle-control calls are POSTs with only a vehicleId query value and an empty
     * body. They differ just in path and response class.
     */
    @POST("GpsControl/LockVehicle")
    fun lockVehicle(@Query ("vehicleId")vehicleId: Int): Call<LockVehicleResponse>
    @POST("GpsControl/UnLockVehicle")
    fun unLockVehicle(@Query ("vehicleId")vehicleId: Int): Call<UnLockVehicleResponse>
    @POST ("GpsControl/LockAndImmobilizeVehicle")
    fun lockAndImmobilizeVehicle(@Query ("vehicleId")vehicleId: Int): Call<LockAndImmobilizeVehicleResponse>
    @POST ("GpsControl/UnlockAndEnableVehicle")
    fun unlockAndEnableVehicle(@Query ("vehicleId")vehicleId: Int): Call<UnlockAndEnableVehicleResponse>
    //OnFido Requests

    @POST("applicants")
    fun createApplicant(@Body applicantRequest: ApplicatnRequest): Call<ApplicatnResponse>

    /**
     * The Authorization header is passed in on each call, so the caller supplies its full text.
     * When built on RetrofitWeb.service, whose base URL ends in applicants/ApplicantID/, "checks"
     * resolves beneath that applicant.
     */
    @POST("checks")
    fun createCheck(@Header("Authorization") header: String, @Body checkRequest: CheckRequest): Call<CreateCheckResponse>

    /**
     * saveOnFidoImage and customerOnFidoVerification both parse their replies into
     * OnFidoVerificationResponse.
     */
    @POST("OnFido/SaveOnFidoImage")
    fun saveOnFidoImage(@Body saveOnFidoImageRequest: SaveOnFidoImageRequest): Call<OnFidoVerificationResponse>

    @POST("OnFido/CustomerOnFidoVerification")
    fun customerOnFidoVerification(@Body customerOnFidoVerificationRequest: CustomerOnFidoVerificationRequest): Call<OnFidoVerificationResponse>
    /**
     * Card details go in the JSON body, so they are not placed in the URL.
     */
    @POST("Customer/AddCustomerCreditCard")
    fun addCustomerCreditCard(@Body addCustomerCreditCard: AddCustomerCreditCardRequest):Call<AddCustomerCreditCardResponse>
}
