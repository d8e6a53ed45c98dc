/*
 * Lists the reservation's charge summaries, one item_charge_summary_dto row per ChargeSummaryDTO.
 * Every row shows the charge name and rate, while the IVA and total lines appear only when their
 * text is present. The adapter only displays the list and reports no clicks.
 */
package com.dorrilor.avisclickngo.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Models.Responses.ChargeSummaryDTO
import com.dorrilor.avisclickngo.R

class ConfirmReservationQuteDTOAdapter(
    val context: Context,
    private val response: List<ChargeSummaryDTO>
) :
    RecyclerView.Adapter<ConfirmReservationQuteDTOViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfirmReservationQuteDTOViewHolder {
        return ConfirmReservationQuteDTOViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_charge_summary_dto, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return response.size
    }


    override fun onBindViewHolder(holder: ConfirmReservationQuteDTOViewHolder, position: Int) {
        holder.tvChargeName.text = response[position].charge
        holder.tvChargePrice.text = response[position].rate
        // The IVA line shows only for non-null text that is not blank after trimming; a value such
        // as "  " hides it. The else branch sets GONE so a recycled row never keeps a previous
        // charge's IVA.
        if (response[position].IVA != null && response[position].IVA.toString().trim() != "" && response[position].IVA!!.isNotEmpty()) {
            holder.rlIVAContainer.visibility = View.VISIBLE
            holder.tvIVAPrice.text = response[position].IVA
        }else{
            holder.rlIVAContainer.visibility = View.GONE
        }
        // Same rule for the total: null or blank text hides its container, and any other text is
        // shown as given.
        if (response[position].total != null && response[position].total.toString().trim() != "" && response[position].total!!.isNotEmpty()) {
            holder.rlTotalContainer.visibility = View.VISIBLE
            holder.tvTotalPrice.text = response[position].total
        }else{
            holder.rlTotalContainer.visibility = View.GONE
        }
    }


}
