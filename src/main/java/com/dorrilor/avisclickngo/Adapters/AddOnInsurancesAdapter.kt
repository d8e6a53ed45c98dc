/*
 * Binds a list of insurance add-ons to rows with switches and reports each toggle to the given
 * listener with the row's position and new checked state. onBindViewHolder shows the name and an
 * info icon that opens a dialog with the memo. It then resets the switch and picks a layout:
 * mandatory items show an included label instead of a switch, default items get a listener and are
 * switched on, and the rest get a listener and stay off. When the context is
 * EditReservationOptionsActivity, rows whose insuranceId is in its insuranceIds are checked and
 * locked.
 */
package com.dorrilor.avisclickngo.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Activities.EditReservationOptionsActivity
import com.dorrilor.avisclickngo.Listeners.CustomItemClickListener
import com.dorrilor.avisclickngo.Models.Responses.GetAddOnsInsurance
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

class AddOnInsurancesAdapter(
        val context: Context,
        private val response: List<GetAddOnsInsurance>,
        val listner:CustomItemClickListener
        ) : RecyclerView.Adapter<AddOnInsurancesAdapterViewHolder>() {

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): AddOnInsurancesAdapterViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_add_on,parent,false)
        return AddOnInsurancesAdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddOnInsurancesAdapterViewHolder, position: Int) {

        holder.tvAddOnItemName.setText(response[position].insuranceName)

        // An empty memo hides and disables the info icon; a non-empty memo shows and enables it.
        if (response[position].memo.length == 0 || (response[position].memo == "" || response[position] == null)) {
            holder.ivInfo.visibility = View.GONE
            holder.ivInfo.isClickable = false
            holder.ivInfo.isEnabled = false
        } else if (response[position].memo.length > 0 || response[position].memo != "" || response[position] != null) {
            holder.ivInfo.visibility = View.VISIBLE
            holder.ivInfo.isClickable = true
            holder.ivInfo.isEnabled = true
        }

        // A recycled row starts unchecked, clickable and with no listener, so clearing it reports
        // nothing and only this insurance's own state is shown.
        holder.switchAddOnItem.setOnCheckedChangeListener(null)
        holder.switchAddOnItem.isChecked = false
        holder.switchAddOnItem.isClickable = true
        // isMandatory is tested first, so a mandatory item that is also default lands here: its
        // switch stays hidden, unchecked and without a listener.
        if (response[position].isMandatory) {
            holder.switchAddOnItem.visibility = View.GONE
            holder.tvIncluded.visibility = View.VISIBLE
        } else if (response[position].isMandatory && response[position].isDefault) {
            holder.switchAddOnItem.visibility = View.GONE
            holder.tvIncluded.visibility = View.VISIBLE
        } else if (response[position].isDefault) {
            holder.switchAddOnItem.visibility = View.VISIBLE
            holder.tvIncluded.visibility = View.GONE
            holder.switchAddOnItem.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                    if (isChecked){
                        // adapterPosition is read at toggle time, so the listener gets the row's
                        // current position rather than the one it was bound at.
                        listner.onItemClick(button,holder.adapterPosition,true)
                    }else{
                        listner.onItemClick(button,holder.adapterPosition,false)
                    }
                }
            })
            // Switched on once the listener is attached, so the default joins the selection; the
            // edit screen shows only what the reservation holds.
            if (context !is EditReservationOptionsActivity) holder.switchAddOnItem.isChecked = true
        } else {
            // Optional, non-default items start off and report only when the user toggles them.
            holder.switchAddOnItem.visibility = View.VISIBLE
            holder.tvIncluded.visibility = View.GONE
            holder.switchAddOnItem.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                    if (isChecked){
                        listner.onItemClick(button,holder.adapterPosition,true)
                    }else{
                        listner.onItemClick(button,holder.adapterPosition,false)
                    }
                }
            })
        }

        holder.ivInfo.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // The dialog uses the position captured at bind time, with memo as the body and
                // insuranceName as the title.
                Extensions.DialogWithTitle(
                        context,
                        response[position].memo,
                        response[position].insuranceName
                )
            }
        })

        if (context is EditReservationOptionsActivity) {
            val insuranceIds = context.insuranceIds
            if (insuranceIds.size>0|| !insuranceIds.isEmpty()) {
                // Example: insuranceIds [3, 7] and a row with insuranceId 7. Id 3 leaves the
                // switch clickable. Id 7 checks the switch, which fires any attached listener, and
                // then locks it.
                for (i in insuranceIds.indices) {
                    val selectedInsuranceId = insuranceIds[i]
                    val insuranceId = response[position].insuranceId
                    if (selectedInsuranceId != null && selectedInsuranceId == insuranceId) {
                        holder.switchAddOnItem.isChecked=true
                        holder.switchAddOnItem.isClickable = false
                        // A match is final: later ids neither unlock the row nor are read from
                        // the list its listener has just rebuilt.
                        break
                    } else {
                        holder.switchAddOnItem.isClickable = true
                    }
                }
            }
        }
    }

    /**
     * One row per response item; an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return response.size
    }


}
