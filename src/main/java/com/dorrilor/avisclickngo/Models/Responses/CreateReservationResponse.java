/*
 * Gson fills the private fields from the JSON keys Description, Result and State, and callers read
 * them only through getters, as there are no setters. The reservation number sits one level down,
 * reached as getResult().getResNumber().
 */
package com.dorrilor.avisclickngo.Models.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Written in Java because its callers use the getter form (getResult(), getResNumber()).
 */
public class CreateReservationResponse {

    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Result")
    @Expose
    private Result result;
    /**
     * Boxed, so a reply without State leaves null rather than false.
     */
    @SerializedName("State")
    @Expose
    private Boolean state;

    public String getDescription() {
        return description;
    }

    public Result getResult() {
        return result;
    }

    public Boolean getState() {
        return state;
    }

    public static class Result {

        @SerializedName("ResNumber")
        @Expose
        private String resNumber;

        public String getResNumber() {
            return resNumber;
        }
    }
}
