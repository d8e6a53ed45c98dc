/*
 * Click callback carrying two positions: a vehicle type index and a rate index.
 */
package com.dorrilor.avisclickngo.Listeners

interface RatesAdapterListener {
    fun onItemClick(vehicleTypePosition: Int,ratePosition: Int)
}
