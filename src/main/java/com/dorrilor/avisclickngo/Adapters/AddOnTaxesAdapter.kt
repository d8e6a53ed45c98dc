/*
 * Shows each tax as one item_add_on row and passes switch changes to the given
 * CustomItemClickListener as (view, adapter position, checked). Each bind sets the info icon from
 * the tax's memo, clears the switch, and then picks a mode. A mandatory tax shows the included
 * label with no switch, a default tax gets a listener and is switched on, and any other tax gets a
 * listener and stays off. Inside EditReservationOptionsActivity, the activity's taxesIds list
 * marks which rows are checked and locked, and defaults are left off.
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
import com.dorrilor.avisclickngo.Models.Responses.GetAddOnsTaxe
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

class AddOnTaxesAdapter(val context: Context, private val response: List<GetAddOnsTaxe>, val listner: CustomItemClickListener) : RecyclerView.Adapter<AddOnTaxesAdapter.TaxViewHolder>() {
    /**
     * Holds the row's name label, switch, info icon and included label, found once when the row is
     * inflated.
     */
    class TaxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvAddOnItemName: TextView
        var switchAddOnItem: Switch
        var ivInfo: ImageView
        var tvIncluded: TextView

        init {
            tvAddOnItemName = itemView.findViewById(R.id.add_on_tv_itemName)
            switchAddOnItem = itemView.findViewById(R.id.add_on_switch)
            ivInfo = itemView.findViewById(R.id.add_on_info_iv)
            tvIncluded = itemView.findViewById(R.id.add_on_included_tv)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaxViewHolder {
        return TaxViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_add_on, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TaxViewHolder, position: Int) {
        holder.tvAddOnItemName.text = response[position].taxName
        // A tax with an empty memo gets no info icon; every field is set in both branches so a
        // reused row never shows the previous tax's icon state.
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
        // nothing and only this tax's own state is shown.
        holder.switchAddOnItem.setOnCheckedChangeListener(null)
        holder.switchAddOnItem.isChecked = false
        holder.switchAddOnItem.isClickable = true
        // A mandatory tax is always included, so its switch is hidden and keeps no listener;
        // checking it later in the edit-screen loop reports nothing.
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
                    // The holder's current adapter position is used, so the listener reports the
                    // row's position when the switch is toggled.
                    listner.onItemClick(buttonView, holder.adapterPosition, true)
                } else {
                    listner.onItemClick(buttonView, holder.adapterPosition, false)
                }
            }
            // Switched on once the listener is attached, so binding a default tax reports it and
            // it joins the selection; the edit screen shows only what the reservation holds.
            if (context !is EditReservationOptionsActivity) holder.switchAddOnItem.isChecked = true
        } else {
            // A tax that is neither mandatory nor default stays off until the user or the
            // reservation's taxesIds switches it on.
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

        holder.ivInfo.setOnClickListener {
            // The dialog gets the memo and the tax name of the bound row.
            Extensions.DialogWithTitle(context, response[position].memo, response[position].taxName)

        }

        // Taxes already on the reservation are shown checked and locked
        if(context is EditReservationOptionsActivity){
            val taxesIds = context.taxesIds
            for(i in 0 until taxesIds.size){
                // For example, if taxesIds holds 12 and this row's taxId is 12, the switch turns
                // on and stops taking taps. For a non-mandatory tax the listener is already
                // attached, so onItemClick also receives true. Null ids are skipped.
                if(taxesIds[i] != null && taxesIds[i] == response[position].taxId){
                    holder.switchAddOnItem.isChecked = true
                    holder.switchAddOnItem.isClickable = false
                }
            }
        }
    }




    /**
     * Row count equals the number of taxes given.
     */
    override fun getItemCount(): Int {
        return response.size
    }


}
