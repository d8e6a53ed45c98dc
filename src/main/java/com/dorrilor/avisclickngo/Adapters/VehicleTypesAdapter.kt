/*
 * Shows the search results as a list of cards, each holding a nested RecyclerView of that result's
 * rate quotes. Binding outer row i gives result i's vehicleType and quoteCalculates to a new
 * RatesAdapter, together with i. A rate tap then reaches the shared listener as (i, rate index).
 */
package com.dorrilor.avisclickngo.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Listeners.RatesAdapterListener
import com.dorrilor.avisclickngo.Models.Responses.AvailableVehicleTypesAndRatesResponse
import com.dorrilor.avisclickngo.R

import java.util.ArrayList

class VehicleTypesAdapter(private val context: Context, private val response : ArrayList<AvailableVehicleTypesAndRatesResponse.Result>,
                          private val listener : RatesAdapterListener) : RecyclerView.Adapter<VehicleTypesAdapter.VehicleTypesViewHolder>() {

    /**
     * The layout manager is set once per holder in init. The inner list needs one before it can
     * lay out rows, and a recycled holder keeps it across rebinds.
     */
    class VehicleTypesViewHolder(itemView: View,context: Context) : RecyclerView.ViewHolder(itemView){

        var rvVehicleTypes : RecyclerView = itemView.findViewById(R.id.CardVehicleTypes_RV_VehicleTypes)

        init {
            rvVehicleTypes.layoutManager = LinearLayoutManager(context)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleTypesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_vehicle_types, parent, false)
        // The holder gets the adapter's context rather than the parent's context, and that context
        // is used for the inner layout manager.
        return VehicleTypesViewHolder(view,context)
    }

    override fun getItemCount(): Int {
        return response.size
    }

    override fun onBindViewHolder(holder: VehicleTypesViewHolder, position: Int) {

        // A new RatesAdapter is made on every bind and replaces the one a recycled holder still
        // carries. vehicleType and quoteCalculates must be non-null for this result.
        holder.rvVehicleTypes.adapter = RatesAdapter(context, response[position].vehicleType!!, response[position].quoteCalculates!!,position,listener)

    }
}
