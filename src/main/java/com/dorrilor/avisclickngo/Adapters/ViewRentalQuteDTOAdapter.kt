/*
 * Lists the charge summary lines of a rental quote, one row per ChargeSummaryDTO showing its
 * charge name and rate. The IVA and total sub-rows appear only when their strings contain
 * something other than whitespace. Both branches set visibility, because recycled holders keep the
 * previous row's state.
 */
package com.dorrilor.avisclickngo.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Models.Responses.GetRentalsResponse
import com.dorrilor.avisclickngo.R

/**
 * response must be non-null and hold non-null entries, since getItemCount and binding dereference
 * both with !!.
 */
class ViewRentalQuteDTOAdapter(val context: Context,
                               private val response : List<GetRentalsResponse.Result.QuoteCalculateDTO.ChargeSummaryDTO?>?)
    : RecyclerView.Adapter<ViewRentalQuteDTOViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewRentalQuteDTOViewHolder {
        // Inflates with the adapter's context instead of the parent's context.
        val view = LayoutInflater.from(context).inflate(R.layout.item_charge_summary_dto, parent, false)
        return ViewRentalQuteDTOViewHolder(view)
    }

    override fun getItemCount(): Int = response!!.size

    override fun onBindViewHolder(holder: ViewRentalQuteDTOViewHolder, position: Int) {
        holder.tvChargeName.text = response!![position]!!.charge
        holder.tvChargePrice.text = response[position]!!.rate

        val iva = response[position]!!.IVA
        // The check trims the string first, so null, "" and "  " all hide the IVA row, while
        // "4.20" is shown exactly as given.
        if (iva != null && iva.trim().isNotEmpty()) {
            holder.rlIVAContainer.visibility = View.VISIBLE
            holder.tvIVAPrice.text = iva
        } else {
            holder.rlIVAContainer.visibility = View.GONE
        }

        val total = response[position]!!.total
        // The total follows the same rule as IVA, and its string is displayed without any number
        // formatting.
        if (total != null && total.trim().isNotEmpty()) {
            holder.rlTotalContainer.visibility = View.VISIBLE
            holder.tvTotalPrice.text = total
        } else {
            holder.rlTotalContainer.visibility = View.GONE
        }
    }
}
