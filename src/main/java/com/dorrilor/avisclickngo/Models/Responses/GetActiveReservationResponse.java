/*
 * Gson builds this tree from a JSON reply, matching each field to its SerializedName key. The top
 * level carries Description, Result and State. Result holds the reservation list and a rental id.
 * Each Reservation nests three locations, a vehicle, a vehicle type, a quote and three id lists.
 * Fields are private with getters only, so nothing here changes an object after parsing. Every
 * class implements Parcelable the same way: writeToParcel writes fields in a fixed order, the
 * protected Parcel constructor reads them back in that order, and the static CREATOR calls that
 * constructor when Android rebuilds the object from an extra.
 */
package com.dorrilor.avisclickngo.Models.Responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Written in Java because callers use both the getter form (getResult(), getReservationList(),
 * getRentalId()) and the property form; a Java getter serves both from Kotlin. Passed between
 * screens as the "GetActiveReservationResponse" extra, so every level is Parcelable; each reader
 * follows its writeToParcel's order.
 */
public class GetActiveReservationResponse implements Parcelable {

    /**
     * Text sent beside the result; writeString and readString carry a null through the parcel as
     * null.
     */
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Null when the JSON has no Result key; writeParcelable then writes a null marker and
     * readParcelable returns null, so getResult() can yield null before and after a screen change.
     */
    @SerializedName("Result")
    @Expose
    private Result result;
    /**
     * Boxed Boolean, so a reply without State stays null instead of false, and
     * writeValue/readValue keep that null in the parcel.
     */
    @SerializedName("State")
    @Expose
    private Boolean state;

    /**
     * Gson cannot use this constructor because it takes a Parcel; with no no-arg constructor Gson
     * allocates the object and sets fields directly. This one is reached through CREATOR, and its
     * three reads must keep writeToParcel's order: string, parcelable, value.
     */
    protected GetActiveReservationResponse(Parcel in) {
        description = in.readString();
        // Result's class loader lets readParcelable resolve the class name stored in the parcel
        // and find Result.CREATOR.
        result = in.readParcelable(Result.class.getClassLoader());
        // readValue reads the type tag that writeValue stored, so a null State comes back as null
        // and true as Boolean.TRUE; the cast only restores the static type.
        state = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public String getDescription() {
        return description;
    }

    public Result getResult() {
        return result;
    }

    public Boolean getState() {
        return state;
    }

    /**
     * The flags are passed on to the nested writeParcelable so Result is written in the same
     * context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeParcelable(result, flags);
        dest.writeValue(state);
    }

    /**
     * Returns 0 because no object in this tree holds a file descriptor, only strings, numbers,
     * lists and nested Parcelables.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR by reflection when reading the
     * object from a parcel or an extra; renaming it makes readParcelable fail for this class.
     */
    public static final Creator<GetActiveReservationResponse> CREATOR = new Creator<GetActiveReservationResponse>() {
        @Override
        public GetActiveReservationResponse createFromParcel(Parcel in) {
            return new GetActiveReservationResponse(in);
        }

        @Override
        public GetActiveReservationResponse[] newArray(int size) {
            // Called by Parcel when it needs a typed array of this class; every slot starts null.
            return new GetActiveReservationResponse[size];
        }
    };

    /**
     * reservationList is an ArrayList because callers remove its first element.
     */
    public static class Result implements Parcelable {

        /**
         * Read back with createTypedArrayList, which returns an ArrayList, so the field type holds
         * after a parcel round trip as well as after Gson. A null list is written as length -1 and
         * read back as null; an empty list stays empty.
         */
        @SerializedName("ReservationList")
        @Expose
        private ArrayList<Reservation> reservationList;
        /**
         * Boxed so a missing RentalId stays null rather than 0.
         */
        @SerializedName("RentalId")
        @Expose
        private Integer rentalId;

        /**
         * The typed list is read first and the rental id second, as they are written. Swapping the
         * two reads would decode the list's length as the id's type tag.
         */
        protected Result(Parcel in) {
            reservationList = in.createTypedArrayList(Reservation.CREATOR);
            rentalId = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        /**
         * Returns the list itself, so removing an element changes this response and anything later
         * written from it.
         */
        public ArrayList<Reservation> getReservationList() {
            return reservationList;
        }

        public Integer getRentalId() {
            return rentalId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList stores the count and each element without a class name, which is why
            // the reader must pass Reservation.CREATOR explicitly.
            dest.writeTypedList(reservationList);
            dest.writeValue(rentalId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Found by readParcelable in the outer constructor through Result's class loader.
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                return new Result(in);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Passed between screens as the "response" extra. The id lists come back as ArrayList (from Gson and from the parcel).
         */
        public static class Reservation implements Parcelable {

            /**
             * Boxed; writeValue/readValue keep a missing ReservationId as null.
             */
            @SerializedName("ReservationId")
            @Expose
            private Integer reservationId;
            @SerializedName("ReservationNumber")
            @Expose
            private String reservationNumber;
            /**
             * Primitive int, unlike the other ids. A reply without CompanyId gives 0, and the
             * parcel uses plain writeInt/readInt with no null marker, so this field is never null.
             */
            @SerializedName("CompanyId")
            @Expose
            private int companyId;
            /**
             * Date and time kept as the raw JSON string; this class parses neither date.
             */
            @SerializedName("PickUpDateTime")
            @Expose
            private String pickUpDateTime;
            @SerializedName("DropOffDateTime")
            @Expose
            private String dropOffDateTime;
            @SerializedName("PickUpLocation")
            @Expose
            private Location pickUpLocation;
            @SerializedName("DropOffLocation")
            @Expose
            private Location dropOffLocation;
            @SerializedName("Location")
            @Expose
            private Location location;
            /**
             * Also the Vehicle type that GetRentalsResponse.Result uses.
             */
            @SerializedName("Vehicle")
            @Expose
            private Vehicle vehicle;
            @SerializedName("VehicleType")
            @Expose
            private VehicleType vehicleType;
            @SerializedName("QuoteCalculateDTO")
            @Expose
            private QuoteCalculateDTO quoteCalculateDTO;
            /**
             * Gson fills this with an ArrayList. writeValue writes it as a generic list in which
             * each Integer element carries its own tag.
             */
            @SerializedName("InsuranceIdList")
            @Expose
            private List<Integer> insuranceIdList;
            @SerializedName("MiscChargeIdList")
            @Expose
            private List<Integer> miscChargeIdList;
            @SerializedName("TaxIdList")
            @Expose
            private List<Integer> taxIdList;

            /**
             * Fourteen reads in the exact order of writeToParcel's fourteen writes. For example,
             * the third read is readInt for companyId because the third write is writeInt. A new
             * field must go in at the same position in both methods, or every later field reads
             * the wrong bytes.
             */
            protected Reservation(Parcel in) {
                reservationId = (Integer) in.readValue(Integer.class.getClassLoader());
                reservationNumber = in.readString();
                companyId = in.readInt();
                pickUpDateTime = in.readString();
                dropOffDateTime = in.readString();
                // The three Location reads look alike, so swapping two of them would not fail. It
                // would silently exchange the pickup, drop-off and general locations.
                pickUpLocation = in.readParcelable(Location.class.getClassLoader());
                dropOffLocation = in.readParcelable(Location.class.getClassLoader());
                location = in.readParcelable(Location.class.getClassLoader());
                vehicle = in.readParcelable(Vehicle.class.getClassLoader());
                vehicleType = in.readParcelable(VehicleType.class.getClassLoader());
                quoteCalculateDTO = in.readParcelable(QuoteCalculateDTO.class.getClassLoader());
                // readValue returns the ArrayList that writeValue recorded, or null for a null
                // list. The unchecked cast only restores the declared element type.
                insuranceIdList = (List<Integer>) in.readValue(Integer.class.getClassLoader());
                miscChargeIdList = (List<Integer>) in.readValue(Integer.class.getClassLoader());
                taxIdList = (List<Integer>) in.readValue(Integer.class.getClassLoader());
            }

            public Integer getReservationId() {
                return reservationId;
            }

            public String getReservationNumber() {
                return reservationNumber;
            }

            public int getCompanyId() {
                return companyId;
            }

            public String getPickUpDateTime() {
                return pickUpDateTime;
            }

            public String getDropOffDateTime() {
                return dropOffDateTime;
            }

            public Location getPickUpLocation() {
                return pickUpLocation;
            }

            public Location getDropOffLocation() {
                return dropOffLocation;
            }

            public Location getLocation() {
                return location;
            }

            public Vehicle getVehicle() {
                return vehicle;
            }

            public VehicleType getVehicleType() {
                return vehicleType;
            }

            public QuoteCalculateDTO getQuoteCalculateDTO() {
                return quoteCalculateDTO;
            }

            public List<Integer> getInsuranceIdList() {
                return insuranceIdList;
            }

            public List<Integer> getMiscChargeIdList() {
                return miscChargeIdList;
            }

            public List<Integer> getTaxIdList() {
                return taxIdList;
            }

            /**
             * Null object fields are allowed here. writeParcelable writes a null marker,
             * writeString and writeValue write their null forms, and the constructor turns each
             * back into null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeValue(reservationId);
                dest.writeString(reservationNumber);
                dest.writeInt(companyId);
                dest.writeString(pickUpDateTime);
                dest.writeString(dropOffDateTime);
                dest.writeParcelable(pickUpLocation, flags);
                dest.writeParcelable(dropOffLocation, flags);
                dest.writeParcelable(location, flags);
                dest.writeParcelable(vehicle, flags);
                dest.writeParcelable(vehicleType, flags);
                dest.writeParcelable(quoteCalculateDTO, flags);
                dest.writeValue(insuranceIdList);
                dest.writeValue(miscChargeIdList);
                dest.writeValue(taxIdList);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Passed directly to createTypedArrayList in Result's constructor, and also found by
             * reflection when a single Reservation is read from an extra.
             */
            public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {
                @Override
                public Reservation createFromParcel(Parcel in) {
                    return new Reservation(in);
                }

                @Override
                public Reservation[] newArray(int size) {
                    return new Reservation[size];
                }
            };
        }

        /**
         * Shared by pickUpLocation, dropOffLocation and location.
         */
        public static class Location implements Parcelable {

            /**
             * Both ids are boxed, so absent keys stay null through Gson and through the parcel.
             */
            @SerializedName("LocationId")
            @Expose
            private Integer locationId;
            @SerializedName("OwningLocationId")
            @Expose
            private Integer owningLocationId;
            @SerializedName("LocationName")
            @Expose
            private String locationName;
            @SerializedName("LocationAddress")
            @Expose
            private String locationAddress;
            @SerializedName("LocationPhone")
            @Expose
            private String locationPhone;
            @SerializedName("LocationPoint")
            @Expose
            private LocationPoint locationPoint;

            /**
             * Reads two values, three strings and one parcelable, in that order.
             * GetRentalsResponse.Result also parcels Location, so changing this layout changes
             * both response types' parcels.
             */
            protected Location(Parcel in) {
                locationId = (Integer) in.readValue(Integer.class.getClassLoader());
                owningLocationId = (Integer) in.readValue(Integer.class.getClassLoader());
                locationName = in.readString();
                locationAddress = in.readString();
                locationPhone = in.readString();
                // writeParcelable only accepts a Parcelable, so LocationPoint is one. Its class
                // loader lets readParcelable locate its CREATOR.
                locationPoint = in.readParcelable(LocationPoint.class.getClassLoader());
            }

            public Integer getLocationId() {
                return locationId;
            }

            public Integer getOwningLocationId() {
                return owningLocationId;
            }

            public String getLocationName() {
                return locationName;
            }

            public String getLocationAddress() {
                return locationAddress;
            }

            public String getLocationPhone() {
                return locationPhone;
            }

            public LocationPoint getLocationPoint() {
                return locationPoint;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeValue(locationId);
                dest.writeValue(owningLocationId);
                dest.writeString(locationName);
                dest.writeString(locationAddress);
                dest.writeString(locationPhone);
                dest.writeParcelable(locationPoint, flags);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<Location> CREATOR = new Creator<Location>() {
                @Override
                public Location createFromParcel(Parcel in) {
                    return new Location(in);
                }

                @Override
                public Location[] newArray(int size) {
                    return new Location[size];
                }
            };
        }

        /**
         * GetRentalsResponse.Result reuses this class, so its parcel layout serves both response
         * types.
         */
        public static class Vehicle implements Parcelable {

            @SerializedName("VehicleId")
            @Expose
            private Integer vehicleId;
            @SerializedName("VehicleName")
            @Expose
            private String vehicleName;
            @SerializedName("VehicleImage")
            @Expose
            private String vehicleImage;
            @SerializedName("MakeName")
            @Expose
            private String makeName;
            @SerializedName("ModelName")
            @Expose
            private String modelName;
            /**
             * Boxed, so a reply without YearMade leaves null.
             */
            @SerializedName("YearMade")
            @Expose
            private Integer yearMade;
            @SerializedName("LicenserNumber")
            @Expose
            private String licenserNumber;

            /**
             * Order is value, four strings, value, string. yearMade is read with readValue between
             * modelName and licenserNumber, exactly where writeToParcel puts it.
             */
            protected Vehicle(Parcel in) {
                vehicleId = (Integer) in.readValue(Integer.class.getClassLoader());
                vehicleName = in.readString();
                vehicleImage = in.readString();
                makeName = in.readString();
                modelName = in.readString();
                yearMade = (Integer) in.readValue(Integer.class.getClassLoader());
                licenserNumber = in.readString();
            }

            public Integer getVehicleId() {
                return vehicleId;
            }

            public String getVehicleName() {
                return vehicleName;
            }

            public String getVehicleImage() {
                return vehicleImage;
            }

            public String getMakeName() {
                return makeName;
            }

            public String getModelName() {
                return modelName;
            }

            public Integer getYearMade() {
                return yearMade;
            }

            public String getLicenserNumber() {
                return licenserNumber;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeValue(vehicleId);
                dest.writeString(vehicleName);
                dest.writeString(vehicleImage);
                dest.writeString(makeName);
                dest.writeString(modelName);
                dest.writeValue(yearMade);
                dest.writeString(licenserNumber);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
                @Override
                public Vehicle createFromParcel(Parcel in) {
                    return new Vehicle(in);
                }

                @Override
                public Vehicle[] newArray(int size) {
                    return new Vehicle[size];
                }
            };
        }

        /**
         * Bag, door and seat counts are boxed Integers, so a reply that omits one yields null
         * rather than 0, and writeValue keeps that null in the parcel. GetRentalsResponse.Result
         * shares this class.
         */
        public static class VehicleType implements Parcelable {

            @SerializedName("VehicleTypeId")
            @Expose
            private Integer vehicleTypeId;
            @SerializedName("VehicleTypeName")
            @Expose
            private String vehicleTypeName;
            @SerializedName("VehicleTypeImage")
            @Expose
            private String vehicleTypeImage;
            @SerializedName("NumberOfBagsSmall")
            @Expose
            private Integer numberOfBagsSmall;
            @SerializedName("NumberOfBagsLarge")
            @Expose
            private Integer numberOfBagsLarge;
            @SerializedName("NumberOfDoors")
            @Expose
            private Integer numberOfDoors;
            @SerializedName("NumberOfSeats")
            @Expose
            private Integer numberOfSeats;

            /**
             * Two strings follow the id, then four values, mirroring writeToParcel.
             */
            protected VehicleType(Parcel in) {
                vehicleTypeId = (Integer) in.readValue(Integer.class.getClassLoader());
                vehicleTypeName = in.readString();
                vehicleTypeImage = in.readString();
                numberOfBagsSmall = (Integer) in.readValue(Integer.class.getClassLoader());
                numberOfBagsLarge = (Integer) in.readValue(Integer.class.getClassLoader());
                numberOfDoors = (Integer) in.readValue(Integer.class.getClassLoader());
                numberOfSeats = (Integer) in.readValue(Integer.class.getClassLoader());
            }

            public Integer getVehicleTypeId() {
                return vehicleTypeId;
            }

            public String getVehicleTypeName() {
                return vehicleTypeName;
            }

            public String getVehicleTypeImage() {
                return vehicleTypeImage;
            }

            public Integer getNumberOfBagsSmall() {
                return numberOfBagsSmall;
            }

            public Integer getNumberOfBagsLarge() {
                return numberOfBagsLarge;
            }

            public Integer getNumberOfDoors() {
                return numberOfDoors;
            }

            public Integer getNumberOfSeats() {
                return numberOfSeats;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeValue(vehicleTypeId);
                dest.writeString(vehicleTypeName);
                dest.writeString(vehicleTypeImage);
                dest.writeValue(numberOfBagsSmall);
                dest.writeValue(numberOfBagsLarge);
                dest.writeValue(numberOfDoors);
                dest.writeValue(numberOfSeats);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<VehicleType> CREATOR = new Creator<VehicleType>() {
                @Override
                public VehicleType createFromParcel(Parcel in) {
                    return new VehicleType(in);
                }

                @Override
                public VehicleType[] newArray(int size) {
                    return new VehicleType[size];
                }
            };
        }

        /**
         * GetRentalsResponse.Result declares its own QuoteCalculateDTO without RateId and does not
         * use this one. It does reuse QuoteCalculateCharge from here.
         */
        public static class QuoteCalculateDTO implements Parcelable {

            @SerializedName("QuoteCalculateCharge")
            @Expose
            private QuoteCalculateCharge quoteCalculateCharge;
            @SerializedName("ChargeSummaryDTO")
            @Expose
            private List<ChargeSummaryDTO> chargeSummaryDTO;
            @SerializedName("RateId")
            @Expose
            private Integer rateId;

            /**
             * Reads the charge parcelable, then the summary list through ChargeSummaryDTO.CREATOR,
             * then the rate id, in the order writeToParcel writes them.
             */
            protected QuoteCalculateDTO(Parcel in) {
                quoteCalculateCharge = in.readParcelable(QuoteCalculateCharge.class.getClassLoader());
                chargeSummaryDTO = in.createTypedArrayList(ChargeSummaryDTO.CREATOR);
                rateId = (Integer) in.readValue(Integer.class.getClassLoader());
            }

            public QuoteCalculateCharge getQuoteCalculateCharge() {
                return quoteCalculateCharge;
            }

            public List<ChargeSummaryDTO> getChargeSummaryDTO() {
                return chargeSummaryDTO;
            }

            public Integer getRateId() {
                return rateId;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(quoteCalculateCharge, flags);
                // A null summary list is written as -1 and read back as null. A null element
                // inside it is written as 0 and read back as a null entry.
                dest.writeTypedList(chargeSummaryDTO);
                dest.writeValue(rateId);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<QuoteCalculateDTO> CREATOR = new Creator<QuoteCalculateDTO>() {
                @Override
                public QuoteCalculateDTO createFromParcel(Parcel in) {
                    return new QuoteCalculateDTO(in);
                }

                @Override
                public QuoteCalculateDTO[] newArray(int size) {
                    return new QuoteCalculateDTO[size];
                }
            };

            /**
             * Primitive doubles, so a reply missing NetTotal or TotalAmount gives 0.0. The parcel
             * stores raw doubles with no null marker. GetRentalsResponse shares this class and so
             * its layout.
             */
            public static class QuoteCalculateCharge implements Parcelable {

                @SerializedName("NetTotal")
                @Expose
                private double netTotal;
                @SerializedName("TotalAmount")
                @Expose
                private double totalAmount;

                /**
                 * netTotal is read before totalAmount. Both are doubles, so swapping the reads
                 * would not fail but would exchange the two amounts.
                 */
                protected QuoteCalculateCharge(Parcel in) {
                    netTotal = in.readDouble();
                    totalAmount = in.readDouble();
                }

                public double getNetTotal() {
                    return netTotal;
                }

                public double getTotalAmount() {
                    return totalAmount;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeDouble(netTotal);
                    dest.writeDouble(totalAmount);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<QuoteCalculateCharge> CREATOR = new Creator<QuoteCalculateCharge>() {
                    @Override
                    public QuoteCalculateCharge createFromParcel(Parcel in) {
                        return new QuoteCalculateCharge(in);
                    }

                    @Override
                    public QuoteCalculateCharge[] newArray(int size) {
                        return new QuoteCalculateCharge[size];
                    }
                };
            }

            /**
             * All four columns are kept as strings as sent, including the amounts; nothing here
             * turns them into numbers, unlike the doubles in QuoteCalculateCharge.
             */
            public static class ChargeSummaryDTO implements Parcelable {

                @SerializedName("Charge")
                @Expose
                private String charge;
                @SerializedName("Rate")
                @Expose
                private String rate;
                @SerializedName("Tax")
                @Expose
                private String tax;
                @SerializedName("Total")
                @Expose
                private String total;

                /**
                 * Four strings read in write order. Because all four share one type, a misordered
                 * read swaps values silently instead of failing.
                 */
                protected ChargeSummaryDTO(Parcel in) {
                    charge = in.readString();
                    rate = in.readString();
                    tax = in.readString();
                    total = in.readString();
                }

                public String getCharge() {
                    return charge;
                }

                public String getRate() {
                    return rate;
                }

                public String getTax() {
                    return tax;
                }

                public String getTotal() {
                    return total;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(charge);
                    dest.writeString(rate);
                    dest.writeString(tax);
                    dest.writeString(total);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Passed to createTypedArrayList in QuoteCalculateDTO's constructor, so this field
                 * is used directly as well as by reflection.
                 */
                public static final Creator<ChargeSummaryDTO> CREATOR = new Creator<ChargeSummaryDTO>() {
                    @Override
                    public ChargeSummaryDTO createFromParcel(Parcel in) {
                        return new ChargeSummaryDTO(in);
                    }

                    @Override
                    public ChargeSummaryDTO[] newArray(int size) {
                        return new ChargeSummaryDTO[size];
                    }
                };
            }
        }
    }
}
