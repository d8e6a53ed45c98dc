/*
 * Holds the parsed reply of a vehicle availability request: a Description, a State flag and a
 * Result list. Each Result entry pairs one VehicleType with its QuoteCalculate rate options. Gson
 * fills the private fields by their @SerializedName keys, and code can only read them through
 * getters. Result and its two nested types implement Parcelable. Each writeToParcel writes its
 * fields in a fixed order, and the matching Parcel constructor, reached through the static
 * CREATOR, reads them back in that same order.
 */
package com.dorrilor.avisclickngo.Models.Responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Written in Java because callers use both the getter form (getResult(), getName()) and the
 * property form (result, name); a Java getter serves both from Kotlin.
 */
public class AvailableVehicleTypesAndRatesResponse {

    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Result")
    @Expose
    private List<Result> result;
    /**
     * Boxed Boolean, so it stays null when the key is missing from the reply rather than
     * defaulting to false.
     */
    @SerializedName("State")
    @Expose
    private Boolean state;

    public String getDescription() {
        return description;
    }

    public List<Result> getResult() {
        return result;
    }

    public Boolean getState() {
        return state;
    }

    /**
     * One vehicle type with its rates. Passed in an ArrayList extra, so it is Parcelable; reads
     * follow writeToParcel's order.
     */
    public static class Result implements Parcelable {

        /**
         * Written with writeParcelable and read with readParcelable, which uses VehicleType's
         * class loader to find its CREATOR.
         */
        @SerializedName("VehicleType")
        @Expose
        private VehicleType vehicleType;
        /**
         * Declared as an ArrayList so it fits writeTypedList and createTypedArrayList directly.
         */
        @SerializedName("QuoteCalculates")
        @Expose
        private ArrayList<QuoteCalculate> quoteCalculates;

        /**
         * Mirrors writeToParcel: the vehicle type first, then the rate list. Changing one order
         * without the other misreads every field after the change.
         */
        protected Result(Parcel in) {
            vehicleType = in.readParcelable(VehicleType.class.getClassLoader());
            quoteCalculates = in.createTypedArrayList(QuoteCalculate.CREATOR);
        }

        public VehicleType getVehicleType() {
            return vehicleType;
        }

        public ArrayList<QuoteCalculate> getQuoteCalculates() {
            return quoteCalculates;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(vehicleType, flags);
            dest.writeTypedList(quoteCalculates);
        }

        /**
         * 0 means the parcel contents carry no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcelable framework looks up this static field to rebuild a Result; newArray
         * supplies typed arrays, for example for a list of results.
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

        public static class VehicleType implements Parcelable {

            @SerializedName("VehicleTypeId")
            @Expose
            private Integer vehicleTypeId;
            @SerializedName("Name")
            @Expose
            private String name;
            @SerializedName("Image")
            @Expose
            private String image;
            @SerializedName("NumberOfDoors")
            @Expose
            private Integer numberOfDoors;
            @SerializedName("NumberOfSeats")
            @Expose
            private Integer numberOfSeats;
            @SerializedName("TotalNumberOfBags")
            @Expose
            private Integer totalNumberOfBags;

            protected VehicleType(Parcel in) {
                // Integer fields go through readValue and writeValue instead of readInt so that a
                // null from the JSON survives the round trip. writeValue tags each value with its
                // type, so a null is written as a null tag and read back as null.
                vehicleTypeId = (Integer) in.readValue(Integer.class.getClassLoader());
                // readString returns null for a null written by writeString, so a missing name or
                // image stays null.
                name = in.readString();
                image = in.readString();
                numberOfDoors = (Integer) in.readValue(Integer.class.getClassLoader());
                numberOfSeats = (Integer) in.readValue(Integer.class.getClassLoader());
                totalNumberOfBags = (Integer) in.readValue(Integer.class.getClassLoader());
            }

            public Integer getVehicleTypeId() {
                return vehicleTypeId;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public Integer getNumberOfDoors() {
                return numberOfDoors;
            }

            public Integer getNumberOfSeats() {
                return numberOfSeats;
            }

            public Integer getTotalNumberOfBags() {
                return totalNumberOfBags;
            }

            /**
             * Order: id, name, image, doors, seats, bags. The constructor reads in exactly this
             * order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeValue(vehicleTypeId);
                dest.writeString(name);
                dest.writeString(image);
                dest.writeValue(numberOfDoors);
                dest.writeValue(numberOfSeats);
                dest.writeValue(totalNumberOfBags);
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

        public static class QuoteCalculate implements Parcelable {

            /**
             * The rates are primitive doubles, so a key missing from the reply leaves 0.0 rather
             * than null.
             */
            @SerializedName("DailyRate")
            @Expose
            private double dailyRate;
            @SerializedName("IncludedMileage")
            @Expose
            private double includedMileage;
            @SerializedName("KmExceedRate")
            @Expose
            private double kmExceedRate;
            @SerializedName("RateId")
            @Expose
            private Integer rateId;
            @SerializedName("FallBackRateId")
            @Expose
            private Integer fallBackRateId;
            @SerializedName("FallBackRateDailyRate")
            @Expose
            private double fallBackRateDailyRate;

            /**
             * Uses readDouble for the primitive rates and readValue for the nullable rate ids. The
             * order is daily rate, included mileage, excess-km rate, rate id, fallback rate id and
             * fallback daily rate.
             */
            protected QuoteCalculate(Parcel in) {
                dailyRate = in.readDouble();
                includedMileage = in.readDouble();
                kmExceedRate = in.readDouble();
                rateId = (Integer) in.readValue(Integer.class.getClassLoader());
                fallBackRateId = (Integer) in.readValue(Integer.class.getClassLoader());
                fallBackRateDailyRate = in.readDouble();
            }

            public double getDailyRate() {
                return dailyRate;
            }

            public double getIncludedMileage() {
                return includedMileage;
            }

            public double getKmExceedRate() {
                return kmExceedRate;
            }

            public Integer getRateId() {
                return rateId;
            }

            public Integer getFallBackRateId() {
                return fallBackRateId;
            }

            public double getFallBackRateDailyRate() {
                return fallBackRateDailyRate;
            }

            /**
             * Must keep the constructor's order. A primitive double takes a fixed width, while
             * writeValue adds a type tag ahead of each Integer.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(dailyRate);
                dest.writeDouble(includedMileage);
                dest.writeDouble(kmExceedRate);
                dest.writeValue(rateId);
                dest.writeValue(fallBackRateId);
                dest.writeDouble(fallBackRateDailyRate);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Also used by createTypedArrayList in Result to rebuild each element of the rate
             * list.
             */
            public static final Creator<QuoteCalculate> CREATOR = new Creator<QuoteCalculate>() {
                @Override
                public QuoteCalculate createFromParcel(Parcel in) {
                    return new QuoteCalculate(in);
                }

                @Override
                public QuoteCalculate[] newArray(int size) {
                    return new QuoteCalculate[size];
                }
            };
        }
    }
}
