/*
 * Shows the charge summaries of an active-reservation response as rows inflated from
 * item_charge_summary_dto. RecyclerView calls onCreateViewHolder for new rows, getItemCount for
 * the list size and onBindViewHolder to fill a row for a position; the tax and total rows show
 * only when their values hold text.
 */
package com.dorrilor.avisclickngo.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse.Result.QuoteCalculateDTO.ChargeSummaryDTO
import com.dorrilor.avisclickngo.R

class EditActiveReservationQuteDTOAdapter
    (
    val context: Context,
    private val response: List<ChargeSummaryDTO?>
) : RecyclerView.Adapter<EditActiveReservationQuteDTOViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EditActiveReservationQuteDTOViewHolder {

        val view = LayoutInflater.from(context).inflate(
            R.layout.item_charge_summary_dto, parent, false
        )

        return EditActiveReservationQuteDTOViewHolder(view)
    }

    override fun getItemCount(): Int {
        return response.size
    }

    override fun onBindViewHolder(holder: EditActiveReservationQuteDTOViewHolder, position: Int) {

        // Every list element must be non-null, because !! throws NullPointerException on a null
        // entry.
        holder.tvChargeName.text = response[position]!!.charge
        holder.tvChargePrice.text = response[position]!!.rate

        // A null, empty or whitespace-only tax hides the row: "  " trims to "" and gives GONE.
        // Both branches set visibility because a recycled holder keeps the previous row's state.
        if(response[position]!!.tax == null || response[position]!!.tax.toString().trim() == "" || response[position]!!.tax!!.isEmpty()) {
            holder.rlIVAContainer.visibility = View.GONE
        }else {
            holder.rlIVAContainer.visibility = View.VISIBLE
            holder.tvIVAPrice.text = response[position]!!.tax
        }

        if(response[position]!!.total == null || response[position]!!.total.toString().trim() == "" || response[position]!!.total!!.isEmpty()) {
            holder.rlTotalContainer.visibility = View.GONE
        }else {
            holder.rlTotalContainer.visibility = View.VISIBLE
            holder.tvTotalPrice.text = response[position]!!.total
        }


    }
}
