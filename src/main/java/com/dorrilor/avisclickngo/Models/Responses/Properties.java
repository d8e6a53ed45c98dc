/*
 * Declares an empty response model class with no fields or methods.
 */
package com.dorrilor.avisclickngo.Models.Responses;

public class Properties {
}
