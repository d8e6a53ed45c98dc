/*
 * Shows each misc charge as one item_add_on row and reports selections to the given
 * CustomItemClickListener. onBindViewHolder first sets the info icon from the charge's memo, then
 * resets the switch and picks one of three modes. Mandatory charges show the included label
 * instead of a switch, default charges get a listener and are switched on, and any other charge
 * gets a listener only. When the context is EditReservationOptionsActivity, its miscChargesIds
 * list decides which rows start checked and locked, and defaults are not switched on
 * automatically.
 */
package com.dorrilor.avisclickngo.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Activities.EditReservationOptionsActivity
import com.dorrilor.avisclickngo.Listeners.CustomItemClickListener
import com.dorrilor.avisclickngo.Models.Responses.GetAddOnsMiscCharge
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

class AddOnMiscChargesAdapter(
    val context: Context,
    private val response: List<GetAddOnsMiscCharge>,
    val listner: CustomItemClickListener
) : RecyclerView.Adapter<AddOnMiscChargesAdapter.MiscChargesViewHolder>() {
    /**
     * Looks up the four row views once per inflated row, so each bind only sets their state.
     */
    class MiscChargesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvAddOnItemName: TextView = itemView.findViewById(R.id.add_on_tv_itemName)
        var switchAddOnItem: Switch = itemView.findViewById(R.id.add_on_switch)
        var ivInfo: ImageView = itemView.findViewById(R.id.add_on_info_iv)
        var tvIncluded: TextView = itemView.findViewById(R.id.add_on_included_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MiscChargesViewHolder {
        return MiscChargesViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_add_on, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MiscChargesViewHolder, position: Int) {
        holder.tvAddOnItemName.text = response[position].miscChargeName
        // An empty memo hides and disables the info icon, and any other memo shows it; both
        // branches set all three properties because a recycled row keeps whatever the previous
        // charge left.
        if(response[position].memo.isEmpty() || response[position].memo == "" || response[position] == null){
            holder.ivInfo.visibility = View.GONE
            holder.ivInfo.isClickable = false
            holder.ivInfo.isEnabled = false
        }else if (response[position].memo.isNotEmpty() || response[position].memo != "" || response[position] != null) {
            holder.ivInfo.visibility = View.VISIBLE
            holder.ivInfo.isClickable = true
            holder.ivInfo.isEnabled = true
        }

        // A recycled row starts unchecked, clickable and with no listener, so clearing it reports
        // nothing and only this charge's own state is shown.
        holder.switchAddOnItem.setOnCheckedChangeListener(null)
        holder.switchAddOnItem.isChecked = false
        holder.switchAddOnItem.isClickable = true
        // Mandatory charges have no switch to toggle, so the listener stays cleared and nothing is
        // reported for them, even when the edit-screen loop below checks the hidden switch.
        if (response[position].isMandatory) {
            holder.switchAddOnItem.visibility = View.GONE
            holder.tvIncluded.visibility = View.VISIBLE

        } else if (response[position].isMandatory && response[position].isDefault) {
            holder.switchAddOnItem.visibility = View.GONE
            holder.tvIncluded.visibility = View.VISIBLE

        } else if (response[position].isDefault) {
            holder.switchAddOnItem.visibility = View.VISIBLE
            holder.tvIncluded.visibility = View.GONE
            holder.switchAddOnItem.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // The position is read from the holder when the switch changes, so the
                    // callback gets the row's place in the list at that moment rather than at bind
                    // time.
                    listner.onItemClick(buttonView, holder.adapterPosition, true)
                } else {
                    listner.onItemClick(buttonView, holder.adapterPosition, false)
                }
            }
            // Checked once the listener is attached, so a default charge reports itself through
            // onItemClick and joins the selection; the edit screen shows only what the reservation
            // holds.
            if (context !is EditReservationOptionsActivity) holder.switchAddOnItem.isChecked = true
        } else {
            // Optional charges start off and report only when the user or the edit-screen loop
            // below changes the switch.
            holder.switchAddOnItem.visibility = View.VISIBLE
            holder.tvIncluded.visibility = View.GONE
            holder.switchAddOnItem.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    listner.onItemClick(buttonView, holder.adapterPosition, true)
                } else {
                    listner.onItemClick(buttonView, holder.adapterPosition, false)
                }
            }
        }

        // The info icon passes this charge's memo and name to Extensions.DialogWithTitle.
        holder.ivInfo.setOnClickListener {
            Extensions.DialogWithTitle(context, response[position].memo, response[position].miscChargeName)

        }
        // Charges already on the reservation are shown checked and locked
        if(context is EditReservationOptionsActivity){
            val miscChargesIds = context.miscChargesIds
            for (i in 0 until miscChargesIds.size){
                // For example, with miscChargesIds [3, 7], the row for charge 7 is checked and
                // made unclickable. A non-mandatory row already has its listener, so this also
                // calls onItemClick with true, and the reserved charge joins the selection. Null
                // entries never match.
                if(miscChargesIds[i] != null && miscChargesIds[i] == response[position].miscChargeId){
                    holder.switchAddOnItem.isChecked = true
                    holder.switchAddOnItem.isClickable = false
                }
            }
        }
    }


    /**
     * One row per charge, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return response.size
    }
}
