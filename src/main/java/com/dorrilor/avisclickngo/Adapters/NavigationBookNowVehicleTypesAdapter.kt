/*
 * Shows a row of vehicle-type cards for a list of rate results and passes each tap to the given
 * listener. onCreateViewHolder inflates a card, onBindViewHolder fills it from the result at the
 * same index, and the nested holder keeps the three views it needs. The adapter keeps a reference
 * to the caller's list rather than a copy, so after the list changes, the RecyclerView must be
 * notified before it redraws.
 */
package com.dorrilor.avisclickngo.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Listeners.CustomItemClickListener
import com.dorrilor.avisclickngo.Models.Responses.AvailableVehicleTypesAndRatesResponse
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions
import com.squareup.picasso.Picasso

/**
 * Position 0 is drawn from fixed resources and never reads response[0], yet getItemCount is the
 * list size. So the list's first entry only holds the place of the all-types card, and an empty
 * list shows no cards at all.
 */
class NavigationBookNowVehicleTypesAdapter(private val context: Context, private val response: ArrayList<AvailableVehicleTypesAndRatesResponse.Result>, private val listener: CustomItemClickListener) : RecyclerView.Adapter<NavigationBookNowVehicleTypesAdapter.NavigationBookNowVehicleTypesViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationBookNowVehicleTypesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_navigation_book_now_vehicle_types, parent, false)
        return NavigationBookNowVehicleTypesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return response.size
    }

    override fun onBindViewHolder(holder: NavigationBookNowVehicleTypesViewHolder, position: Int) {
        // The first item stands for all vehicle types
        if (position == 0){
            // Loads from a drawable resource id, so this card needs no network image.
            Picasso.get().load(R.drawable.alltypes).into(holder.ivVehicleTypeImage)
            holder.tvVehicleTypeName.text = context.getString(R.string.all_types)
            holder.rlVehicleTypeBackground.setBackgroundColor(context.resources.getColor(R.color.colorYellow))
        }else{
            // Every item after index 0 must have a non-null vehicleType, or binding throws. An
            // empty image skips loading rather than passing it to Picasso; the null path first
            // cancels the holder's earlier load and clears its picture. A recycled card starts
            // unhighlighted.
            Picasso.get().load(null as String?).into(holder.ivVehicleTypeImage)
            holder.rlVehicleTypeBackground.setBackgroundColor(context.resources.getColor(R.color.colorWhite))
            if (Extensions.isNotNullOrEmpty(response[position].vehicleType!!.image)){
                Picasso.get().load(response[position].vehicleType!!.image).into(holder.ivVehicleTypeImage)
            }
            holder.tvVehicleTypeName.text = response[position].vehicleType!!.name
        }

        // Both branches set the background again, so any colour the listener puts on the passed
        // view lasts only until the card is bound again. The listener reads adapterPosition when
        // the tap happens, not the captured position, so it gets the card's current slot. That
        // slot can be -1 if the item was removed before the layout caught up. The true flag is
        // passed on as it is.
        holder.itemView.setOnClickListener {
            listener.onItemClick(holder.rlVehicleTypeBackground, holder.adapterPosition, true)
        }
    }

    /**
     * If any id is missing from card_navigation_book_now_vehicle_types, findViewById gives null
     * and the non-null property fails while the holder is being built.
     */
    class NavigationBookNowVehicleTypesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val rlVehicleTypeBackground: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.Card_BookNow_RL_VehicleTypeBackground)
        val ivVehicleTypeImage: ImageView = itemView.findViewById<ImageView>(R.id.Card_BookNow_IV_VehicleTypeImage)
        val tvVehicleTypeName: TextView = itemView.findViewById<TextView>(R.id.Card_BookNow_TV_VehicleTypeName)
    }
}
