/*
 * Lists rental results as trip cards, showing the rental number, a vehicle name and picture, and
 * the pick-up and drop-off places and times. Every value is read from response.result by index.
 * Tapping a card opens RentalDetailsActivity with that rental as an extra. Tapping the info icon
 * opens a CarInfoDialog with the door, seat and bag counts.
 */
package com.dorrilor.avisclickngo.Adapters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Activities.RentalDetailsActivity
import com.dorrilor.avisclickngo.Models.Responses.GetRentalsResponse
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.CarInfoDialog
import com.dorrilor.avisclickngo.Utils.Extensions
import com.squareup.picasso.Picasso

/**
 * result must be non-null before the RecyclerView asks for anything, because getItemCount and
 * every bind dereference it with !!.
 */
class NavigationTripsRentalsAdapter(private val context: Context, private val response: GetRentalsResponse) : RecyclerView.Adapter<NavigationTripsRentalsViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationTripsRentalsViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.card_trips, parent, false)
        return NavigationTripsRentalsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return response.result!!.size
    }

    override fun onBindViewHolder(holder: NavigationTripsRentalsViewHolder, position: Int) {
        // If raNumber is null, string concatenation shows "Rental #null".
        holder.tvRentalNumber.text = "Rental #" + response.result!![position].raNumber
        // The vehicle's own name and image win. The vehicle type is used only when the name is
        // null or empty, but vehicle itself must still be non-null. A null path first cancels the
        // card's earlier load and clears its picture, so a rental with no image shows none.
        Picasso.get().load(null as String?).into(holder.ivCardTripsVehicleImage)
        if (Extensions.isNotNullOrEmpty(response.result!![position].vehicle!!.vehicleName)){
            holder.tvCardTripsVehicleName.text = response.result!![position].vehicle!!.vehicleName
            if (Extensions.isNotNullOrEmpty(response.result!![position].vehicle!!.vehicleImage)){
                Picasso.get().load(response.result!![position].vehicle!!.vehicleImage).into(holder.ivCardTripsVehicleImage)
            }
        }else{
            holder.tvCardTripsVehicleName.text = response.result!![position].vehicleType!!.vehicleTypeName
            if (Extensions.isNotNullOrEmpty(response.result!![position].vehicleType!!.vehicleTypeImage)){
                Picasso.get().load(response.result!![position].vehicleType!!.vehicleTypeImage).into(holder.ivCardTripsVehicleImage)
            }
        }

        // This lambda captures the position from this bind, not adapterPosition. If items move
        // without a rebind, the tap opens whichever rental held the old index.
        holder.cvContiner.setOnClickListener {
            val intent = Intent(context, RentalDetailsActivity::class.java)
            intent.putExtra("responseRental", response.result!![position])
            context.startActivity(intent)
        }

        // The total is worked out during binding, not on tap, so both bag counts must be non-null
        // for every card even if the icon is never tapped. For example, 2 small plus 1 large gives
        // "3".
        val totalBags = (response.result!![position].vehicleType!!.numberOfBagsSmall!! + response.result!![position].vehicleType!!.numberOfBagsLarge!!)
        holder.ivCardTripsVehicleInfo.setOnClickListener {
            val bundle = Bundle()
            // toString on a null count gives the text "null", so the dialog shows that text rather
            // than failing.
            bundle.putString("Doors", response.result!![position].vehicleType!!.numberOfDoors.toString())
            bundle.putString("Seats", response.result!![position].vehicleType!!.numberOfSeats.toString())
            bundle.putString("Bags", totalBags.toString())

            val carInfoDialog = CarInfoDialog.newInstance(bundle)
            // Inflation and this cast both use the stored context, so it must be a
            // FragmentActivity; any other context throws ClassCastException when the icon is
            // tapped.
            carInfoDialog.show((context as FragmentActivity).supportFragmentManager, "CarInfoDialog")
        }

        // Both location objects must be non-null. The times are shown as the raw strings from the
        // response, with no formatting.
        holder.tvCardTripsPickupLocation.text = response.result!![position].pickUpLocation!!.locationName
        holder.tvCardTripsPickupDateTime.text = response.result!![position].pickUpDateTime
        holder.tvCardTripsDropOffLocation.text = response.result!![position].dropOffLocation!!.locationName
        holder.tvCardTripsDropOffDateTime.text = response.result!![position].dropOffDateTime
    }
}
