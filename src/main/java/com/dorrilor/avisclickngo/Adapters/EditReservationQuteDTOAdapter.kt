/*
 * Binds the charge summaries of a reservations response to rows inflated from
 * item_charge_summary_dto, one row for each list element. Once getItemCount gives the size,
 * onBindViewHolder sets the charge name and rate and then shows or hides the tax and total rows.
 */
package com.dorrilor.avisclickngo.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Models.Responses.GetReservationsResponse.Result.QuoteCalculateDTO.ChargeSummaryDTO
import com.dorrilor.avisclickngo.R

class EditReservationQuteDTOAdapter
    (
    val context: Context,
    private val response: List<ChargeSummaryDTO?>
) : RecyclerView.Adapter<EditReservationQuteDTOViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EditReservationQuteDTOViewHolder {

        // With attachToRoot false, the row takes its layout params from the parent, and
        // RecyclerView attaches it later.
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_charge_summary_dto, parent, false
        )

        return EditReservationQuteDTOViewHolder(view)
    }

    override fun getItemCount(): Int {
        return response.size
    }

    override fun onBindViewHolder(holder: EditReservationQuteDTOViewHolder, position: Int) {

        holder.tvChargeName.text = response[position]!!.charge
        holder.tvChargePrice.text = response[position]!!.rate

        // For a tax of "16.00" the row turns VISIBLE and shows that text; for null or blank it
        // turns GONE, and the old text stays hidden.
        if(response[position]!!.tax == null || response[position]!!.tax.toString().trim() == "" || response[position]!!.tax!!.isEmpty()) {
            holder.rlIVAContainer.visibility = View.GONE
        }else {
            holder.rlIVAContainer.visibility = View.VISIBLE
            holder.tvIVAPrice.text = response[position]!!.tax
        }

        // The total follows the same rule, and each branch resets visibility so recycled rows
        // never carry over a hidden or shown state.
        if(response[position]!!.total == null || response[position]!!.total.toString().trim() == "" || response[position]!!.total!!.isEmpty()) {
            holder.rlTotalContainer.visibility = View.GONE
        }else {
            holder.rlTotalContainer.visibility = View.VISIBLE
            holder.tvTotalPrice.text = response[position]!!.total
        }


    }
}
