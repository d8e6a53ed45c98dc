// Stand-in for the app's backend (not a library stand-in): the in-memory store and the work behind
// each path of Network/APIs.kt, seeded from server/data.json. Served by BackendServer.kt.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.ceil
import kotlin.random.Random

fun jsonOf(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { pairs.forEach { add(it.first, toJson(it.second)) } }

fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Iterable<*> -> JsonArray().apply { v.forEach { add(toJson(it)) } }
    else -> JsonPrimitive(v.toString())
}

/** Looks a key up as sent or in any letter case (requests spell the same key differently). */
fun JsonObject.find(k: String): JsonElement? = (get(k) ?: entrySet().firstOrNull { it.key.equals(k, true) }?.value)?.takeUnless { it.isJsonNull }
fun JsonObject.str(k: String): String = find(k)?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""
fun JsonObject.int(k: String): Int = find(k)?.let { runCatching { it.asInt }.getOrNull() } ?: 0
fun JsonObject.dbl(k: String): Double = find(k)?.let { runCatching { it.asDouble }.getOrNull() } ?: 0.0
fun JsonObject.bool(k: String): Boolean = find(k)?.let { runCatching { it.asBoolean }.getOrNull() } ?: false
fun JsonObject.boolOrNull(k: String): Boolean? = find(k)?.let { runCatching { it.asBoolean }.getOrNull() }
fun JsonObject.ints(k: String): List<Int> = (find(k) as? JsonArray)?.mapNotNull { e -> e.takeUnless { it.isJsonNull }?.asInt } ?: emptyList()
fun JsonObject.objs(k: String): MutableList<JsonObject> = (find(k) as? JsonArray)?.map { it.asJsonObject }?.toMutableList() ?: mutableListOf()

class Store {
    /** The server's base address, used in file URLs. */
    var baseAddress = ""

    /** The store's clock (ms); tests may move it. */
    var now: () -> Long = { System.currentTimeMillis() }

    val seed: JsonObject = JsonParser.parseString(
        (Store::class.java.classLoader.getResourceAsStream("server/data.json")
            ?: java.io.File("stubs/server/data.json").inputStream()).use { String(it.readBytes(), Charsets.UTF_8) }
    ).asJsonObject

    val locations = seed.objs("locations")
    val vehicleTypes = seed.objs("vehicleTypes")
    val vehicles = seed.objs("vehicles").onEach { it.addProperty("Locked", true); it.addProperty("Immobilized", true) }
    val rates = seed.objs("rates")
    val taxes = seed.getAsJsonObject("addOns").objs("Taxes")
    val insurances = seed.getAsJsonObject("addOns").objs("Insurances")
    val miscCharges = seed.getAsJsonObject("addOns").objs("MiscCharges")
    val customers = seed.objs("customers")
    val reservations = mutableListOf<JsonObject>()
    val rentals = mutableListOf<JsonObject>()
    val inspections = mutableListOf<JsonObject>()
    val damages = mutableListOf<JsonObject>()
    val signatures = mutableListOf<JsonObject>()
    val files = mutableMapOf<Int, ByteArray>()
    val objects = mutableMapOf<String, ByteArray>()
    /** Codes sent: "email:<address>", "phone:<number>", "reset:<address>" to the last code. */
    val codes = mutableMapOf<String, String>()
    val applicants = mutableMapOf<String, JsonObject>()
    private var nextId = 1000

    fun newId() = ++nextId

    init {
        // seeded scanned IDs get a stored (placeholder) file each
        customers.forEach { c -> c.objs("ScannedIDs").forEach { it.addProperty("FileId", storeFile("seed".toByteArray())) } }
    }

    // ---- dates: the app sends "MMM d, yyyy HH:mm" (search, quotes), "M/d/yyyy HH:mm" (edits) and
    // the server's own "MM/dd/yyyy hh:mm a"; the server answers in "MM/dd/yyyy hh:mm a".
    private val inFormats = listOf("MM/dd/yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy HH:mm", "MM/dd/yyyy HH:mm",
        "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy")

    fun parseDate(s: String): Long? {
        val t = s.trim()
        for (p in inFormats) {
            val f = SimpleDateFormat(p, Locale.US).apply { isLenient = false }
            val pos = java.text.ParsePosition(0)
            val d = f.parse(t, pos)
            if (d != null && pos.index == t.length) return d.time
        }
        return null
    }

    fun fmt(ms: Long): String = SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).format(Date(ms))

    private fun money(v: Double) = String.format(Locale.US, "%.2f", v)

    private fun r2(v: Double) = Math.round(v * 100) / 100.0

    // ---- envelopes
    private fun ok(result: Any? = null, desc: String = "Success") =
        jsonOf("Description" to desc, "State" to true, "ExceptionMessage" to "").apply { if (result != null) add("Result", toJson(result)) }

    private fun fail(desc: String, result: Any? = null) =
        jsonOf("Description" to desc, "State" to false, "ExceptionMessage" to "").apply { if (result != null) add("Result", toJson(result)) }

    // ---- lookups
    fun customer(id: Int) = customers.firstOrNull { it.int("CustomerId") == id }
    fun customerByEmail(email: String) = customers.firstOrNull { it.str("Email").equals(email.trim(), true) }
    private fun digits(s: String) = s.filter { it.isDigit() }
    fun customerByPhone(phone: String) = digits(phone).let { d -> customers.firstOrNull { d.isNotEmpty() && (digits(it.str("Phone")) == d || digits(it.str("Mobile")) == d) } }
    fun location(id: Int) = locations.firstOrNull { it.int("LocationId") == id }
    fun vehicle(id: Int) = vehicles.firstOrNull { it.int("VehicleId") == id }
    fun vehicleType(id: Int) = vehicleTypes.firstOrNull { it.int("VehicleTypeId") == id }
    fun rate(id: Int) = rates.firstOrNull { it.int("RateId") == id }
    fun reservation(id: Int) = reservations.firstOrNull { it.int("ReservationId") == id }
    fun rental(id: Int) = rentals.firstOrNull { it.int("RentalId") == id }
    fun activeCard(c: JsonObject) = c.objs("Cards").firstOrNull { it.bool("IsActive") }

    /** A card can be charged when it is active, not marked "Declined" and not past its expiry month. */
    fun cardChargeable(c: JsonObject): Boolean {
        val card = activeCard(c)?.takeUnless { it.bool("Declined") } ?: return false
        val y = card.int("ExpiryYear").let { if (it < 100) it + 2000 else it }
        val cal = Calendar.getInstance().apply { timeInMillis = now() }
        return y * 12 + card.int("ExpiryMonth") >= cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH) + 1
    }

    private fun holdsVehicle(r: JsonObject) = r.str("Status") == "Open" || r.str("Status") == "CheckedOut"

    /** A vehicle of the type at (or owned by) the location that no other live reservation holds then. */
    private fun freeVehicle(typeId: Int, loc: JsonObject, from: Long, to: Long, except: Int = 0, preferred: Int = 0): JsonObject? {
        val places = setOf(loc.int("LocationId"), loc.int("OwningLocationId"))
        fun free(v: JsonObject) = reservations.none {
            it.int("ReservationId") != except && holdsVehicle(it) && it.int("VehicleId") == v.int("VehicleId") &&
                it.find("PickUp")!!.asLong < to && from < it.find("DropOff")!!.asLong
        }
        val candidates = vehicles.filter { it.int("VehicleTypeId") == typeId && it.int("LocationId") in places }
        return candidates.firstOrNull { it.int("VehicleId") == preferred && free(it) } ?: candidates.firstOrNull { free(it) }
    }

    private fun days(from: Long, to: Long) = maxOf(1, ceil((to - from) / 86_400_000.0).toInt())

    // ---- renderings in the models' keys
    private fun vehicleTypeJson(id: Int): JsonObject {
        val vt = vehicleType(id) ?: return jsonOf("VehicleTypeId" to 0, "Name" to "", "Image" to "", "VehicleTypeName" to "", "VehicleTypeImage" to "",
            "NumberOfDoors" to 0, "NumberOfSeats" to 0, "NumberOfBagsSmall" to 0, "NumberOfBagsLarge" to 0, "TotalNumberOfBags" to 0)
        return vt.deepCopy().apply {
            addProperty("VehicleTypeName", vt.str("Name")); addProperty("VehicleTypeImage", vt.str("Image"))
            addProperty("TotalNumberOfBags", vt.int("NumberOfBagsSmall") + vt.int("NumberOfBagsLarge"))
        }
    }

    private fun vehicleJson(id: Int): JsonObject = vehicle(id)?.deepCopy()
        ?: jsonOf("VehicleId" to 0, "VehicleName" to "", "VehicleImage" to "", "MakeName" to "", "ModelName" to "", "YearMade" to 0, "LicenserNumber" to "")

    private fun locationJson(id: Int): JsonObject = location(id)?.deepCopy() ?: JsonObject()

    private fun rateJson(r: JsonObject, from: Long, to: Long) = r.deepCopy().apply {
        addProperty("NumberOfDays", days(from, to)); addProperty("TotalAmount", r2(r.dbl("DailyRate") * days(from, to)))
    }

    /**
     * The quote: days = pick-up to drop-off in started 24-hour periods (at least 1); time and
     * mileage = daily rate x days; each chosen insurance and misc charge adds DailyRate x days
     * ("Daily"), Rate ("Fixed") or Rate% of time and mileage ("Percent"); mandatory ones always,
     * defaults when asked. Taxes (chosen, mandatory, or defaults when asked): "Percent" taxes take
     * Rate% of every line (shown in each line's Tax column), "Fixed"/"Daily" ones add a line.
     * NetTotal = before taxes, TotalAmount = TotalBalance = with taxes.
     */
    fun quote(rate: JsonObject, from: Long, to: Long, insIds: List<Int>, miscIds: List<Int>, taxIds: List<Int>, defaults: Boolean): JsonObject {
        val n = days(from, to)
        val tm = rate.dbl("DailyRate") * n
        fun pick(list: List<JsonObject>, key: String, ids: List<Int>) =
            list.filter { it.int(key) in ids || it.bool("IsMandatory") || (defaults && it.bool("IsDefault")) }
        fun amount(a: JsonObject) = when (a.str("CalculationType").lowercase()) {
            "daily" -> a.dbl("DailyRate") * n
            "percent" -> a.dbl("Rate") / 100 * tm
            else -> a.dbl("Rate")
        }
        val ins = pick(insurances, "InsuranceId", insIds)
        val misc = pick(miscCharges, "MiscChargeId", miscIds)
        val tx = pick(taxes, "TaxId", taxIds)
        val percent = tx.filter { it.str("CalculationType").equals("Percent", true) }.sumOf { it.dbl("Rate") } / 100
        val lines = mutableListOf(Triple("Time and mileage", "$n day(s) x ${money(rate.dbl("DailyRate"))}", tm))
        ins.forEach { lines.add(Triple(it.str("InsuranceName"), rateText(it, n), amount(it))) }
        misc.forEach { lines.add(Triple(it.str("MiscChargeName"), rateText(it, n), amount(it))) }
        tx.filterNot { it.str("CalculationType").equals("Percent", true) }.forEach { lines.add(Triple(it.str("TaxName"), rateText(it, n), amount(it))) }
        val subTotal = lines.sumOf { it.third }
        val totalTaxes = subTotal * percent + tx.filterNot { it.str("CalculationType").equals("Percent", true) }.sumOf { amount(it) }
        val total = subTotal + subTotal * percent
        val options = ins.map { it.str("InsuranceName") to amount(it) } + misc.map { it.str("MiscChargeName") to amount(it) } +
            tx.map { t -> t.str("TaxName") to (if (t.str("CalculationType").equals("Percent", true)) subTotal * t.dbl("Rate") / 100 else amount(t)) }
        val charge = jsonOf(
            "NetTotal" to r2(subTotal), "SubTotal" to r2(subTotal), "TotalAmount" to r2(total), "TotalBalance" to r2(total),
            "TotalInsurances" to r2(ins.sumOf { amount(it) }), "TotalMischarges" to r2(misc.sumOf { amount(it) }),
            "TotalTaxes" to r2(totalTaxes), "TotalTimeAndMileage" to r2(tm),
            "QuoteCalculateOptions" to options.map { jsonOf("OptionDescription" to it.first, "OptionTotalAmount" to money(it.second)) })
        return jsonOf(
            "RateId" to rate.int("RateId"), "DailyRate" to rate.dbl("DailyRate"), "HourlyRate" to rate.dbl("HourlyRate"),
            "IncludedMileage" to rate.dbl("IncludedMileage"), "KmExceedRate" to rate.dbl("KmExceedRate"),
            "ChargeSummary" to (lines.joinToString("; ") { "${it.first}: ${money(it.third)}" } + "; Taxes: ${money(totalTaxes)}; Total: ${money(total)}"),
            "QuoteCalculateCharge" to charge,
            "ChargeSummaryDTO" to lines.map { jsonOf("Charge" to it.first, "Rate" to it.second, "Tax" to money(it.third * percent), "Total" to money(it.third * (1 + percent))) },
            "InsuranceIdList" to ins.map { it.int("InsuranceId") }, "MiscChargeIdList" to misc.map { it.int("MiscChargeId") }, "TaxIdList" to tx.map { it.int("TaxId") })
    }

    private fun rateText(a: JsonObject, n: Int) = when (a.str("CalculationType").lowercase()) {
        "daily" -> "$n day(s) x ${money(a.dbl("DailyRate"))}"
        "percent" -> "${money(a.dbl("Rate"))}%"
        else -> money(a.dbl("Rate"))
    }

    private fun reservationQuote(r: JsonObject, extraMisc: List<Int> = emptyList()) =
        quote(rate(r.int("RateId")) ?: jsonOf("RateId" to 0), r.find("PickUp")!!.asLong, r.find("DropOff")!!.asLong,
            r.ints("InsuranceIdList"), r.ints("MiscChargeIdList") + extraMisc, r.ints("TaxIdList"), false)

    fun reservationJson(r: JsonObject): JsonObject {
        val q = reservationQuote(r)
        return jsonOf(
            "ReservationId" to r.int("ReservationId"), "ReservationNumber" to r.str("ResNumber"), "ResNumber" to r.str("ResNumber"),
            "CustomerId" to r.int("CustomerId"), "LastName" to (customer(r.int("CustomerId"))?.str("LastName") ?: ""),
            "CompanyId" to r.int("CompanyId"), "Status" to r.str("Status"),
            "IsCancelled" to (r.str("Status") == "Cancelled"), "IsCheckedOut" to (r.str("Status") in listOf("CheckedOut", "CheckedIn")),
            "IsCheckedIn" to (r.str("Status") == "CheckedIn"),
            "PickUpDateTime" to fmt(r.find("PickUp")!!.asLong), "DropOffDateTime" to fmt(r.find("DropOff")!!.asLong),
            "PickUpLocation" to locationJson(r.int("PickUpLocationId")), "DropOffLocation" to locationJson(r.int("DropOffLocationId")),
            "Location" to locationJson(r.int("LocationId")),
            "Vehicle" to vehicleJson(r.int("VehicleId")), "VehicleType" to vehicleTypeJson(r.int("VehicleTypeId")),
            "QuoteCalculateDTO" to q, "TotalAmount" to q.getAsJsonObject("QuoteCalculateCharge").dbl("TotalAmount"),
            "InsuranceIdList" to r.ints("InsuranceIdList"), "MiscChargeIdList" to r.ints("MiscChargeIdList"), "TaxIdList" to r.ints("TaxIdList"),
            "AdditionalDriver" to r.find("AdditionalDriver"), "CancellationReason" to r.str("CancellationReason"))
    }

    fun rentalJson(t: JsonObject): JsonObject {
        val r = reservation(t.int("ReservationId"))!!
        return reservationJson(r).apply {
            addProperty("RentalId", t.int("RentalId")); addProperty("RaNumber", t.str("RaNumber"))
            addProperty("IsCheckedIn", t.str("Status") == "Closed")
            addProperty("PickUpDateTime", fmt(t.find("Start")!!.asLong))
            addProperty("DropOffDateTime", fmt(t.find("End")?.asLong ?: r.find("DropOff")!!.asLong))
            if (t.has("Final")) add("QuoteCalculateDTO", t.get("Final"))
        }
    }

    private fun loginResult(c: JsonObject, token: String) = jsonOf(
        "CustomerId" to c.int("CustomerId"), "FirstName" to c.str("FirstName"), "LastName" to c.str("LastName"), "Gender" to c.str("Gender"),
        "IsActive" to c.bool("IsActive"), "LocationId" to c.int("LocationId"), "Token" to token, "DrivingCredit" to c.dbl("DrivingCredit"),
        "CanMakeRes" to (c.bool("IsActive") && activeCard(c) != null), "IsOnFidoVerified" to c.bool("IsOnFidoVerified"),
        "IsOnFidoResponse" to c.bool("IsOnFidoVerified"), "IsFreeFloatStyle" to false, "IsRegistrationCompleted" to c.bool("IsRegistrationCompleted"))

    private fun cardJson(card: JsonObject, c: JsonObject, withCvv: Boolean) = card.deepCopy().apply {
        addProperty("CustomerId", c.int("CustomerId"))
        if (!withCvv) remove("Cvv")
    }

    private val infoKeys = listOf("Address", "Address2", "Agent", "ApprovedBy", "Birthday", "CCTrack1", "CVV1", "City", "CompanyAddress", "CompanyCity",
        "CompanyContactName", "CompanyCountryCode", "CompanyEmail", "CompanyFax", "CompanyName", "CompanyPhone", "CompanyStateCode", "CompanyZip",
        "CountryCode", "CreateDate", "DLScan", "DriversLicenseIssueDate", "Email", "Fax", "FirstName", "FreqTravelerID", "Gender", "InsuranceCompany",
        "InsuranceExpiry", "InsuranceFax", "InsurancePhone", "JobPosition", "LastModifiedDate", "LastName", "LicenseCountry", "LicenseExpiry",
        "LicenseInput", "LicenseNumber", "LicenseState", "Memo", "MiddleName", "PassportCountry", "PassportExpiry", "PassportIssuingDate",
        "PassportNumber", "PassportType", "Phone", "PolicyNumber", "Region", "SSN", "SourceOfReferral", "StateCode", "UserName", "Zip")

    private fun customerJson(c: JsonObject): JsonObject {
        val info = JsonObject()
        infoKeys.forEach { info.addProperty(it, c.str(it)) }
        info.addProperty("LicenseCountry", c.str("LicenseCountryCode")); info.addProperty("LicenseState", c.str("LicenseStateCode"))
        info.addProperty("UserName", c.str("Email")); info.addProperty("Password", "")
        info.addProperty("CustomerID", c.int("CustomerId")); info.addProperty("LocationID", c.int("LocationId"))
        info.addProperty("MembershipTypeID", c.int("MembershipTypeId")); info.addProperty("IsActive", c.bool("IsActive").toString())
        info.addProperty("LicenseValidated", c.str("LicenseNumber").isNotEmpty()); info.addProperty("SendEmail", true)
        info.addProperty("isRegistrationCompleted", c.bool("IsRegistrationCompleted"))
        val cards = c.objs("Cards")
        return jsonOf(
            "CustomerInfo" to info,
            "CustomerCreditCards" to (if (cards.isEmpty()) null else cards.map { cardJson(it, c, false) }),
            "CustomerMembershipPackageInfo" to jsonOf("AccountSetupFee" to 0.0, "ApplicationFee" to 0.0, "BillingPeriod" to "", "CustomerMembershipPackageID" to 0,
                "DrivingCredit" to c.dbl("DrivingCredit"), "MembershipFee" to 0.0, "MembershipPackageID" to 0, "MembershipPackageName" to "", "MembershipPeriod" to ""),
            "CustomerScannedIDs" to c.objs("ScannedIDs").map {
                jsonOf("CustomerId" to c.int("CustomerId"), "FileType" to it.str("FileType"), "ScannedIdImageUrl" to "$baseAddress/files/${it.int("FileId")}")
            })
    }

    private fun code(len: Int) = (1..len).map { Random.nextInt(10) }.joinToString("")

    /** The bytes and file name of the first part of an okhttp multipart body. */
    private fun firstPart(raw: ByteArray, contentType: String?): Pair<String, ByteArray>? {
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
        val text = String(raw, Charsets.ISO_8859_1)
        val start = text.indexOf("--$boundary").takeIf { it >= 0 } ?: return null
        val headersEnd = text.indexOf("\r\n\r\n", start).takeIf { it >= 0 } ?: return null
        val end = text.indexOf("\r\n--$boundary", headersEnd).takeIf { it >= 0 } ?: return null
        val name = Regex("filename=\"([^\"]*)\"").find(text.substring(start, headersEnd))?.groupValues?.get(1) ?: "file"
        return name to raw.copyOfRange(headersEnd + 4, end)
    }

    private fun storeFile(bytes: ByteArray): Int = newId().also { files[it] = bytes }

    /** Answers one APIs.kt route (lower case, without the /api/ prefix); null when unknown. */
    fun api(route: String, q: Map<String, String>, b: JsonObject?, raw: ByteArray, contentType: String?): JsonElement? {
        val body = b ?: JsonObject()
        fun qi(k: String) = q[k.lowercase()]?.trim()?.toIntOrNull() ?: 0
        fun qs(k: String) = q[k.lowercase()]?.trim() ?: ""
        return when (route) {
            // ---- customer
            "customer/isemailexist" -> ok(customerByEmail(qs("email")) != null)
            "customer/isphoneexist" -> ok(customerByPhone(qs("phone")) != null)
            "customer/verifyemail" -> if (customerByEmail(qs("email")) != null) fail("An account with this e-mail already exists")
                else code(4).let { codes["email:${qs("email").lowercase()}"] = it; ok(it, "A verification code has been sent to ${qs("email")}") }
            "customer/verifyphone" -> if (customerByPhone(qs("phone")) != null) fail("An account with this phone number already exists")
                else code(4).let { codes["phone:${digits(qs("phone"))}"] = it; ok(it, "A verification code has been sent to ${qs("phone")}") }
            "customer/customerlogin" -> {
                val c = customerByEmail(body.str("Email"))
                when {
                    c == null || c.str("Password") != body.str("Password") -> fail("Invalid e-mail or password")
                    !c.bool("IsActive") -> fail("Your account is not active. Please contact us.", loginResult(c, ""))
                    else -> "tok-${c.int("CustomerId")}-${UUID.randomUUID()}".let { c.addProperty("Token", it); ok(loginResult(c, it), "Login successful") }
                }
            }
            "customer/customerregistration" -> register(body)
            "customer/customerforgetpassword" -> customerByEmail(qs("email"))?.let {
                codes["reset:${qs("email").lowercase()}"] = code(6); ok(null, "Password reset instructions have been sent to ${qs("email")}")
            } ?: fail("No account was found for this e-mail")
            "customer/getcustomer" -> customer(qi("customerId"))?.let { ok(customerJson(it)) } ?: fail("Customer not found")
            "customer/updatecustomer" -> updateCustomer(body)
            "customer/getcustomeractivecreditcard" -> customer(qi("customerId"))?.let { c ->
                activeCard(c)?.let { ok(cardJson(it, c, true)) } ?: fail("No active credit card was found")
            } ?: fail("Customer not found")
            "customer/addcustomercreditcard" -> customer(body.int("CustomerId"))?.let { c -> addCard(c, body, body.str("Cvv"), "Credit card added") } ?: fail("Customer not found")
            "uploader/uploadcustomerscannedfile" -> {
                val c = customer(qi("CustomerId")) ?: return fail("Customer not found")
                val part = firstPart(raw, contentType) ?: return fail("No file was received")
                val id = storeFile(part.second)
                c.getAsJsonArray("ScannedIDs") ?: c.add("ScannedIDs", JsonArray())
                c.getAsJsonArray("ScannedIDs").add(jsonOf("FileType" to part.first, "FileId" to id))
                ok(null, "File uploaded")
            }
            "onfido/saveonfidoimage", "onfido/customeronfidoverification" -> customer(body.int("CustomerId"))?.let {
                it.add(if (route.endsWith("image")) "OnFidoImages" else "OnFidoVerification", body)
                if (route.endsWith("verification")) it.addProperty("IsOnFidoVerified", true)
                ok(null, "Saved")
            } ?: fail("Customer not found")

            // ---- settings and locations
            "setting/getcountries" -> ok(seed.get("countries"))
            "setting/getstates" -> ok(seed.get("states"))
            "setting/getpaymethods" -> ok(seed.get("payMethods"))
            // the sign-up screen asks for location 116 and guests for location 0: other ids get the default
            "setting/getminimumage" -> ok(location(qi("locationId"))?.int("MinimumAge") ?: seed.int("defaultMinimumAge"))
            "setting/getlocationcurrentdatetime" -> ok(SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US).format(Date(now())))
            // each pickup's drop-offs start with the pickup itself (a round trip), then the other one-way locations
            "location/getonewayoffsitelocations" -> ok(locations.map { p ->
                jsonOf("PickUpLocation" to p.deepCopy(), "DropOffLocations" to locations.filter { it == p || (p.str("IsOneWay") == "Yes" && it.str("IsOneWay") == "Yes") }.sortedBy { it != p }.map { it.deepCopy() })
            })

            // ---- rates and quotes
            "rate/getaddons" -> ok(jsonOf("Insurances" to insurances, "MiscCharges" to miscCharges, "Taxes" to taxes))
            "rate/availablevehicletypesandrates" -> availableRates(body)
            "quote/getquotecalculate" -> {
                val from = parseDate(body.str("PickUpDateTime")); val to = parseDate(body.str("DropOffDateTime"))
                val rate = rate(body.int("RateId"))
                when {
                    rate == null -> fail("Rate not found")
                    from == null || to == null -> fail("Invalid pick-up or drop-off date")
                    to <= from -> fail("Drop-off must be after pick-up")
                    else -> ok(quote(rate, from, to, body.ints("InsuranceIdList"), body.ints("MiscChargeIdList"), body.ints("TaxIdList"), body.bool("LoadDefaultAddOns")))
                }
            }

            // ---- reservations
            "reservation/createreservation" -> createReservation(body)
            "reservation/updatereservation" -> updateReservation(body)
            "reservation/cancelreservation" -> {
                val r = reservation(body.int("ReservationID"))
                when {
                    r == null -> fail("Reservation not found")
                    r.str("Status") != "Open" -> fail("Only an upcoming reservation can be cancelled")
                    else -> {
                        r.addProperty("Status", "Cancelled"); r.addProperty("CancellationReason", body.str("CancellationReason"))
                        ok(jsonOf("ResNumber" to r.str("ResNumber"), "ReservationId" to r.int("ReservationId")), "Reservation ${r.str("ResNumber")} cancelled")
                    }
                }
            }
            "reservation/changereservationowner" -> {
                val c = customer(body.int("CustomerId"))
                val r = reservations.firstOrNull { it.str("ResNumber").equals(body.str("ResNumber").trim(), true) }
                when {
                    c == null -> fail("Please sign in to add a reservation to your account")
                    r == null || r.str("Status") == "Cancelled" -> fail("No reservation was found with this number")
                    r.int("CustomerId") == c.int("CustomerId") -> fail("This reservation is already in your account")
                    else -> { r.addProperty("CustomerId", c.int("CustomerId")); ok(null, "Reservation ${r.str("ResNumber")} added to your account") }
                }
            }
            "reservation/getreservations" -> ok(reservations.filter { r ->
                (body.int("CustomerId") == 0 || r.int("CustomerId") == body.int("CustomerId")) &&
                    (body.str("ResNumber").isBlank() || r.str("ResNumber").equals(body.str("ResNumber").trim(), true)) &&
                    (body.str("LastName").isBlank() || customer(r.int("CustomerId"))?.str("LastName").equals(body.str("LastName").trim(), true)) &&
                    reservationJson(r).let { j -> listOf("IsCancelled", "IsCheckedIn", "IsCheckedOut").all { body.boolOrNull(it) == null || body.boolOrNull(it) == j.bool(it) } }
            }.sortedBy { it.find("PickUp")!!.asLong }.map { reservationJson(it) })
            "reservation/getactivereservation" -> {
                val cid = qi("customerId")
                val rental = rentals.firstOrNull { it.int("CustomerId") == cid && it.str("Status") == "Open" }
                val list = listOfNotNull(rental?.let { reservation(it.int("ReservationId")) }) +
                    reservations.filter { it.int("CustomerId") == cid && it.str("Status") == "Open" }.sortedBy { it.find("PickUp")!!.asLong }
                ok(jsonOf("ReservationList" to list.map { r -> reservationJson(r).also { j -> rental?.takeIf { it.int("ReservationId") == r.int("ReservationId") }?.let {
                    j.addProperty("RentalId", it.int("RentalId")); j.addProperty("RaNumber", it.str("RaNumber")) } } },
                    "RentalId" to (rental?.int("RentalId") ?: 0)))
            }

            // ---- rentals
            "rental/getrentals" -> ok(rentals.filter { t ->
                t.int("CustomerId") == body.int("CustomerId") &&
                    (body.boolOrNull("IsCheckedIn") == null || body.bool("IsCheckedIn") == (t.str("Status") == "Closed")) &&
                    (body.boolOrNull("IsCancelled") != true)
            }.map { rentalJson(it) })
            "rental/checkifrentalcanstart" -> reservation(qi("reservationId"))?.let { canStart(it) } ?: fail("Reservation not found")
            "rental/startrental" -> startRental(body)
            "rental/updaterental" -> updateRental(body)
            "rental/endrental" -> endRental(body)

            // ---- damages and inspections
            "damage/getdamagesectionlist" -> ok(seed.objs("damageSections").filter { it.int("LocationId") == 0 || it.int("LocationId") == qi("locationId") })
            "damage/getdamagelocationslist" -> ok(seed.objs("damageLocations").filter { it.int("DamageSectionId") == body.int("DamageSectionId") })
            "damage/getdamageconditionslist" -> ok(seed.get("damageConditions"))
            "damage/getseverityslist" -> ok(seed.get("severities"))
            "damage/saveinspectiondamage" -> newId().let { id ->
                inspections.add(body.deepCopy().apply { addProperty("ReportedDamageId", id); add("Files", JsonArray()) })
                ok(jsonOf("ReportedDamageId" to id), "Inspection saved")
            }
            "damage/addreporteddamage" -> when {
                vehicle(body.int("VehicleId")) == null -> fail("Vehicle not found")
                else -> newId().let { id ->
                    damages.add(body.deepCopy().apply { addProperty("ReportedDamageId", id); add("Files", JsonArray()) })
                    ok(jsonOf("ReportedDamageId" to id), "Damage reported")
                }
            }
            "uploader/uploadvehiclereporteddamagefile" -> {
                val d = (damages + inspections).firstOrNull { it.int("ReportedDamageId") == qi("reportedDamageId") } ?: return fail("Reported damage not found")
                val part = firstPart(raw, contentType) ?: return fail("No file was received")
                d.getAsJsonArray("Files").add(storeFile(part.second))
                ok(null, "File uploaded")
            }
            "savedamagesignature" -> if (body.str("DamageSignatureImage").isEmpty())
                    jsonOf("StatusInfo" to jsonOf("StatusCode" to "1", "Description" to "The signature is missing"))
                else newId().let { id ->
                    signatures.add(body.deepCopy().apply { addProperty("SignatureId", id) })
                    jsonOf("StatusInfo" to jsonOf("StatusCode" to "0", "Description" to "Signature saved"), "SignatureId" to id)
                }

            // ---- vehicle (GPS unit)
            "gpscontrol/getvehiclecoordinates" -> vehicle(qi("vehicleId"))?.let { ok(jsonOf("Latitude" to it.dbl("Latitude"), "Longitude" to it.dbl("Longitude"))) }
                ?: fail("Vehicle not found")
            "gpscontrol/getfuelpercentage" -> vehicle(qi("vehicleId"))?.let { ok(it.int("Fuel")) } ?: fail("Vehicle not found", 0)
            "gpscontrol/lockvehicle" -> command(qi("vehicleId"), locked = true, immobilized = null, "Vehicle locked")
            "gpscontrol/unlockvehicle" -> command(qi("vehicleId"), locked = false, immobilized = null, "Vehicle unlocked")
            "gpscontrol/lockandimmobilizevehicle" -> command(qi("vehicleId"), locked = true, immobilized = true, "Vehicle locked and immobilized")
            "gpscontrol/unlockandenablevehicle" -> command(qi("vehicleId"), locked = false, immobilized = false, "Vehicle unlocked and enabled")
            else -> null
        }
    }

    private fun command(vehicleId: Int, locked: Boolean, immobilized: Boolean?, done: String): JsonObject {
        val v = vehicle(vehicleId) ?: return fail("Vehicle not found", false)
        if (rentals.none { it.int("VehicleId") == vehicleId && it.str("Status") == "Open" }) return fail("This vehicle is not in an active rental", false)
        v.addProperty("Locked", locked)
        immobilized?.let { v.addProperty("Immobilized", it) }
        return ok(true, done)
    }

    private fun register(body: JsonObject): JsonObject {
        if (body.str("Email").isBlank() || body.str("Password").isBlank()) return fail("E-mail and password are required")
        if (customerByEmail(body.str("Email")) != null) return fail("An account with this e-mail already exists")
        val dto = body.find("CustomerCreditCardDto")?.takeIf { it.isJsonObject }?.asJsonObject
        dto?.let { cardProblem(it) }?.let { return fail(it) }
        val id = newId()
        val c = body.deepCopy()
        c.remove("CustomerCreditCardDto"); c.remove("Cvv")
        c.addProperty("CustomerId", id); c.addProperty("IsActive", true); c.addProperty("IsRegistrationCompleted", true)
        c.addProperty("LicenseExpiry", body.str("LicenseExpiryDate"))
        c.add("ScannedIDs", JsonArray()); c.add("Cards", JsonArray())
        customers.add(c)
        dto?.let { addCard(c, it, body.str("Cvv"), "") }
        val token = "tok-$id-${UUID.randomUUID()}"
        c.addProperty("Token", token)
        return ok(jsonOf("CustomerId" to id, "FirstName" to c.str("FirstName"), "LastName" to c.str("LastName"), "IsActive" to true,
            "LocationId" to c.int("LocationId"), "Token" to token), "Registration successful")
    }

    private fun cardProblem(dto: JsonObject): String? = when {
        digits(dto.str("CustomerCreditCardNumber")).length !in 12..19 -> "The card number is not valid"
        !cardChargeable(jsonOf("Cards" to listOf(jsonOf("IsActive" to true, "ExpiryMonth" to dto.int("ExpiryMonth"), "ExpiryYear" to dto.int("ExpiryYear"))))) -> "The card has expired"
        else -> null
    }

    private fun addCard(c: JsonObject, dto: JsonObject, cvv: String, done: String): JsonObject {
        cardProblem(dto)?.let { return fail(it) }
        val number = digits(dto.str("CustomerCreditCardNumber"))
        val card = jsonOf("CustomerCreditCardId" to newId(), "CardHolder" to dto.str("CardHolder"), "CustomerCreditCardNumber" to number,
            "ExpiryMonth" to dto.int("ExpiryMonth"), "ExpiryYear" to dto.int("ExpiryYear"), "Cvv" to cvv,
            "IsActive" to true, "IsAuthorized" to true, "IsDefault" to true,
            "PayMethod" to (dto.find("PayMethod")?.takeIf { it.isJsonObject } ?: jsonOf("PayMethod" to "Visa", "PayMethodId" to 124)))
        val cards = c.getAsJsonArray("Cards") ?: JsonArray().also { c.add("Cards", it) }
        cards.forEach { it.asJsonObject.addProperty("IsActive", false); it.asJsonObject.addProperty("IsDefault", false) }
        cards.add(card)
        if (c.bool("DeactivatedForPayment")) { c.addProperty("IsActive", true); c.remove("DeactivatedForPayment") }
        return ok(null, done)
    }

    private fun updateCustomer(body: JsonObject): JsonObject {
        val c = customer(body.int("CustomerId")) ?: return fail("Customer not found")
        body.find("CustomerCreditCardDto")?.takeIf { it.isJsonObject }?.let { return addCard(c, it.asJsonObject, body.str("Cvv"), "Credit card updated") }
        val email = body.str("Email")
        if (email.isNotBlank() && customerByEmail(email)?.let { it !== c } == true) return fail("An account with this e-mail already exists")
        listOf("Email", "Phone", "LicenseNumber", "LicenseExpiry").forEach { k -> body.str(k).takeIf { it.isNotBlank() }?.let { c.addProperty(k, it) } }
        return ok(null, "Profile updated")
    }

    private fun availableRates(body: JsonObject): JsonObject {
        val from = parseDate(body.str("PickupDateTime")) ?: return fail("Invalid pick-up date")
        val to = parseDate(body.str("DropoffDateTime")) ?: return fail("Invalid drop-off date")
        if (to <= from) return fail("Drop-off must be after pick-up")
        val loc = location(body.int("PickupLocationId")) ?: return fail("Pick-up location not found")
        val places = setOf(0, loc.int("LocationId"), loc.int("OwningLocationId"))
        val result = vehicleTypes.mapNotNull { vt ->
            val typeId = vt.int("VehicleTypeId")
            val typeRates = rates.filter { it.int("VehicleTypeId") == typeId && it.int("LocationId") in places }
            if (typeRates.isEmpty() || freeVehicle(typeId, loc, from, to) == null) null
            else jsonOf("VehicleType" to vehicleTypeJson(typeId), "QuoteCalculates" to typeRates.map { rateJson(it, from, to) })
        }
        return if (result.isEmpty()) fail("No vehicles are available for these dates") else ok(result)
    }

    private fun createReservation(body: JsonObject): JsonObject {
        val c = customer(body.int("CustomerId")) ?: return fail("Please sign in to make a reservation")
        if (!c.bool("IsActive")) return fail("Your account is not active. Please contact us.")
        if (activeCard(c) == null) return fail("Please add a credit card to your account")
        val from = parseDate(body.str("PickUpDateTime")) ?: return fail("Invalid pick-up date")
        val to = parseDate(body.str("DropOffDateTime")) ?: return fail("Invalid drop-off date")
        if (to <= from) return fail("Drop-off must be after pick-up")
        val loc = location(body.int("PickUpLocationId")) ?: return fail("Pick-up location not found")
        val rate = rate(body.int("RateId")) ?: return fail("Rate not found")
        val typeId = body.int("VehicleTypeId").takeIf { it != 0 } ?: rate.int("VehicleTypeId")
        val v = freeVehicle(typeId, loc, from, to, preferred = body.int("VehicleId")) ?: return fail("No vehicle of this type is available for these dates")
        val id = newId()
        val misc = body.ints("MiscChargeIdList").toMutableList()
        val driver = body.find("AdditionalDriver")?.takeIf { it.isJsonObject }
        if (driver != null) miscCharges.filter { it.bool("IsAdditionalDriver") && it.int("MiscChargeId") !in misc }.forEach { misc.add(it.int("MiscChargeId")) }
        val r = jsonOf("ReservationId" to id, "ResNumber" to "R$id", "CustomerId" to c.int("CustomerId"), "Status" to "Open", "CompanyId" to 0,
            "PickUpLocationId" to loc.int("LocationId"), "DropOffLocationId" to (body.int("DropOffLocationId").takeIf { location(it) != null } ?: loc.int("LocationId")),
            "LocationId" to (body.int("LocationId").takeIf { location(it) != null } ?: loc.int("OwningLocationId")),
            "PickUp" to from, "DropOff" to to, "VehicleTypeId" to typeId, "VehicleId" to v.int("VehicleId"), "RateId" to rate.int("RateId"),
            "InsuranceIdList" to body.ints("InsuranceIdList"), "MiscChargeIdList" to misc, "TaxIdList" to body.ints("TaxIdList"),
            "AdditionalDriver" to driver, "CustomerNotes" to body.str("CustomerNotes"))
        reservations.add(r)
        val q = reservationQuote(r).getAsJsonObject("QuoteCalculateCharge")
        return ok(jsonOf("ResNumber" to "R$id", "ReservationId" to id, "TotalAmount" to q.dbl("TotalAmount"), "QuoteCalculateCharge" to q),
            "Reservation R$id created")
    }

    private fun updateReservation(body: JsonObject): JsonObject {
        val r = reservation(body.int("ReservationId")) ?: return fail("Reservation not found")
        if (r.str("Status") != "Open") return fail("Only an upcoming reservation can be changed")
        val from = parseDate(body.str("PickUpDateTime")) ?: return fail("Invalid pick-up date")
        val to = parseDate(body.str("DropOffDateTime")) ?: return fail("Invalid drop-off date")
        if (to <= from) return fail("Drop-off must be after pick-up")
        val v = freeVehicle(r.int("VehicleTypeId"), location(r.int("PickUpLocationId"))!!, from, to, except = r.int("ReservationId"), preferred = r.int("VehicleId"))
            ?: return fail("No vehicle of this type is available for these dates")
        r.addProperty("PickUp", from); r.addProperty("DropOff", to); r.addProperty("VehicleId", v.int("VehicleId"))
        listOf("InsurancesIDs" to "InsuranceIdList", "MiscChargesIDs" to "MiscChargeIdList", "TaxesIDs" to "TaxIdList").forEach { (k, to2) ->
            body.find(k)?.takeIf { it.isJsonArray }?.let { r.add(to2, it) }
        }
        val q = reservationQuote(r).getAsJsonObject("QuoteCalculateCharge")
        return ok(jsonOf("ResNumber" to r.str("ResNumber"), "ReservationId" to r.int("ReservationId"), "TotalAmount" to q.dbl("TotalAmount"),
            "QuoteCalculateCharge" to q), "Reservation ${r.str("ResNumber")} updated")
    }

    /** The app shows description.substring(40): the first 40 characters are the fixed lead-in. */
    private fun canStart(r: JsonObject): JsonObject = when {
        r.str("Status") != "Open" -> fail("This reservation can no longer be started.")
        now() < r.find("PickUp")!!.asLong -> fail("You will be able to start your rental on ${fmt(r.find("PickUp")!!.asLong)}")
        else -> ok(null, "Your rental can start now")
    }

    private fun startRental(body: JsonObject): JsonObject {
        val r = reservation(body.int("ReservationId")) ?: return fail("Reservation not found")
        canStart(r).let { if (!it.bool("State")) return it }
        val c = customer(r.int("CustomerId"))
        if (c == null || !c.bool("IsActive")) return fail("Your account is not active. Please contact us.")
        val v = vehicle(r.int("VehicleId")) ?: return fail("No vehicle is assigned to this reservation")
        if (rentals.any { it.int("VehicleId") == v.int("VehicleId") && it.str("Status") == "Open" }) return fail("The vehicle is still in another rental")
        val id = newId()
        val t = jsonOf("RentalId" to id, "RaNumber" to "RA$id", "ReservationId" to r.int("ReservationId"), "CustomerId" to r.int("CustomerId"),
            "VehicleId" to v.int("VehicleId"), "Start" to now(), "Status" to "Open", "StartFuel" to v.int("Fuel"), "StartKm" to v.dbl("Km"))
        rentals.add(t)
        r.addProperty("Status", "CheckedOut")
        val q = reservationQuote(r)
        return ok(jsonOf("RentalId" to id, "RaNumber" to "RA$id", "VehicleId" to v.int("VehicleId"),
            "TotalAmount" to q.getAsJsonObject("QuoteCalculateCharge").dbl("TotalAmount"), "QuoteCalculateCharge" to q,
            "DeviceState" to jsonOf("State" to true, "Result" to true, "Description" to "Device ready", "ExceptionMessage" to "")), "Rental RA$id started")
    }

    private fun updateRental(body: JsonObject): JsonObject {
        val t = rental(body.int("RentalId"))?.takeIf { it.str("Status") == "Open" } ?: return fail("No open rental was found")
        val r = reservation(t.int("ReservationId"))!!
        val to = parseDate(body.str("DropOffDateTime")) ?: return fail("Invalid drop-off date")
        if (to <= r.find("DropOff")!!.asLong) return fail("You can only extend your rental")
        if (reservations.any { it !== r && holdsVehicle(it) && it.int("VehicleId") == t.int("VehicleId") && it.find("PickUp")!!.asLong < to && r.find("DropOff")!!.asLong < it.find("DropOff")!!.asLong })
            return fail("The vehicle is reserved by another customer in that period")
        r.addProperty("DropOff", to)
        return ok(null, "Your rental was extended until ${fmt(to)}")
    }

    private fun endRental(body: JsonObject): JsonObject {
        val t = rental(body.int("RentalId"))?.takeIf { it.str("Status") == "Open" } ?: return fail("No open rental was found")
        val r = reservation(t.int("ReservationId"))!!
        val c = customer(t.int("CustomerId"))!!
        val paid = cardChargeable(c)
        if (!paid && !body.bool("ContinueProseeding"))
            return fail("We were Unable to Process Your Payment. Ending the rental without valid payment method will deactivate your account. Please Update Your Payment Information.")
        val cleaning = if (body.boolOrNull("IsCarClean") == false) miscCharges.filter { it.bool("IsCleaningFee") }.map { it.int("MiscChargeId") } else emptyList()
        val end = now()
        val q = quote(rate(r.int("RateId")) ?: jsonOf("RateId" to 0), t.find("Start")!!.asLong, maxOf(end, r.find("DropOff")!!.asLong),
            r.ints("InsuranceIdList"), r.ints("MiscChargeIdList") + cleaning, r.ints("TaxIdList"), false)
        t.addProperty("Status", "Closed"); t.addProperty("End", end); t.add("Final", q); t.addProperty("Paid", paid)
        r.addProperty("Status", "CheckedIn")
        val v = vehicle(t.int("VehicleId"))
        location(r.int("DropOffLocationId"))?.let { l ->
            v?.addProperty("LocationId", l.int("LocationId"))
            v?.addProperty("Latitude", l.getAsJsonObject("LocationPoint").dbl("Latitude")); v?.addProperty("Longitude", l.getAsJsonObject("LocationPoint").dbl("Longitude"))
        }
        val result = jsonOf("RentalId" to t.int("RentalId"), "RaNumber" to t.str("RaNumber"), "ReservationId" to r.int("ReservationId"), "ResNumber" to r.str("ResNumber"),
            "PickUpDateTime" to fmt(t.find("Start")!!.asLong), "DropOffDateTime" to fmt(end), "LocationId" to r.int("DropOffLocationId"),
            "Fuel" to (v?.dbl("Fuel") ?: 0.0), "Km" to ((v?.dbl("Km") ?: 0.0) - t.dbl("StartKm")), "AssignedId" to "", "ContarctUrl" to "",
            "ChargeSummary" to q.str("ChargeSummary"), "QuoteCalculateDTO" to q, "TotalAmount" to q.getAsJsonObject("QuoteCalculateCharge").dbl("TotalAmount"))
        if (!paid) {
            c.addProperty("IsActive", false); c.addProperty("DeactivatedForPayment", true)
            return fail("Oops! Rental Eneded Succefully But We were Unable to Process Your Payment. Please Update Your Payment Information.", result)
        }
        return ok(result, "Rental ${t.str("RaNumber")} ended")
    }

    // ---- Onfido stand-in
    fun createApplicant(body: JsonObject): JsonObject {
        // Only first_name and last_name are taken from the request body, and addresses, id_numbers
        // and documents always start empty in this stub, unlike Onfido, which stores the addresses
        // and id numbers sent when the applicant is created.
        val id = UUID.randomUUID().toString()
        val a = jsonOf("id" to id, "created_at" to SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(Date(now())),
            "href" to "/v2/applicants/$id", "first_name" to body.str("first_name"), "last_name" to body.str("last_name"), "sandbox" to true,
            "addresses" to JsonArray(), "id_numbers" to JsonArray(), "documents" to JsonArray())
        applicants[id] = a
        return a
    }

    fun createCheck(applicantId: String, body: JsonObject): JsonObject? {
        val a = applicants[applicantId] ?: return null
        // the capture flow's two pictures (front and back) stand for the documents uploaded to the applicant
        if (a.getAsJsonArray("documents").size() == 0) repeat(2) { a.getAsJsonArray("documents").add(UUID.randomUUID().toString()) }
        val id = UUID.randomUUID().toString()
        val names = body.objs("reports").map { it.str("name") }.ifEmpty { listOf("document", "facial_similarity") }.sortedBy { it != "document" }
        // Every check and each of its reports comes back at once with status complete and result
        // clear, whatever the applicant or documents are, unlike Onfido, which runs the reports
        // over time and can give a result of consider.
        val check = jsonOf("id" to id, "created_at" to a.str("created_at"), "status" to "complete", "result" to "clear", "type" to body.str("type").ifEmpty { "express" },
            "href" to "/v2/applicants/$applicantId/checks/$id", "results_uri" to "", "download_uri" to "", "form_uri" to null, "redirect_uri" to null,
            "paused" to false, "tags" to JsonArray(), "version" to "2.0", "report_type_groups" to JsonArray(), "sandbox" to true,
            "reports" to names.map { n ->
                jsonOf("id" to UUID.randomUUID().toString(), "name" to n, "status" to "complete", "result" to "clear", "variant" to "standard",
                    "breakdown" to JsonObject(), "properties" to JsonObject(),
                    "documents" to (if (n == "document") a.getAsJsonArray("documents").map { jsonOf("id" to it.asString) } else emptyList()))
            })
        a.getAsJsonArray("checks")?.add(check) ?: a.add("checks", JsonArray().apply { add(check) })
        return check
    }
}
