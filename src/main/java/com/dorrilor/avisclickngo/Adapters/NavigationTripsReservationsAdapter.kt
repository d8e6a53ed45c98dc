/*
 * Turns a reservations response into a scrolling list of trip cards, with one result entry bound
 * to each card. Each card shows the entry's number, vehicle, pickup and drop-off details and gets
 * two click handlers. Tapping the card opens a details screen with the whole entry, and tapping
 * the info icon opens a dialog with door, seat and bag counts. Every bind reads the response held
 * since construction, so a null result, entry or nested field reached through !! throws.
 */
package com.dorrilor.avisclickngo.Adapters

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorrilor.avisclickngo.Activities.ReservationDetailsActivity
import com.dorrilor.avisclickngo.Fragments.NavigationReservationsFragment
import com.dorrilor.avisclickngo.Models.Responses.GetReservationsResponse
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.CarInfoDialog
import com.dorrilor.avisclickngo.Utils.Extensions.isNotNullOrEmpty
import com.squareup.picasso.Picasso

class NavigationTripsReservationsAdapter(private val fragment: NavigationReservationsFragment,private val response: GetReservationsResponse)
    : RecyclerView.Adapter<NavigationTripsReservationsViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = NavigationTripsReservationsViewHolder(LayoutInflater.from(fragment.context).inflate(R.layout.card_trips, parent, false))

    /**
     * The count comes straight from the result list, so a null list throws instead of showing an
     * empty list.
     */
    override fun getItemCount(): Int = response.result!!.size

    override fun onBindViewHolder(holder: NavigationTripsReservationsViewHolder, position: Int) {

        // Joins the localized reservation string, a '#' and the number, so number 1042 gives that
        // string followed by #1042.
        holder.tvReservationNumber.text = "${fragment.getString(R.string.reservation)}#${this.response.result!![position]!!.reservationNumber}"

        // The vehicle's own name and image take priority. The vehicle type is used only when the
        // name is null or empty. A null path first cancels the card's earlier load and clears its
        // picture, so a reservation with no image shows none.
        Picasso.get().load(null as String?).into(holder.ivCardTripsVehicleImage)
        if (response.result!![position]!!.vehicle!!.vehicleName.isNotNullOrEmpty()) {
            holder.tvCardTripsVehicleName.text = response.result!![position]!!.vehicle!!.vehicleName
            if (response.result!![position]!!.vehicle!!.vehicleImage.isNotNullOrEmpty()){
                Picasso.get().load(response.result!![position]!!.vehicle!!.vehicleImage).into(holder.ivCardTripsVehicleImage)
            }
        } else {
            holder.tvCardTripsVehicleName.text = response.result!![position]!!.vehicleType!!.vehicleTypeName
            if (response.result!![position]!!.vehicleType!!.vehicleTypeImage.isNotNullOrEmpty()){
                Picasso.get().load(response.result!![position]!!.vehicleType!!.vehicleTypeImage).into(holder.ivCardTripsVehicleImage)
            }
        }

        // The date-time values are shown exactly as the response gives them, with no reformatting
        // here.
        holder.tvCardTripsPickupLocation.text = response.result!![position]!!.pickUpLocation!!.locationName
        holder.tvCardTripsPickupDateTime.text = response.result!![position]!!.pickUpDateTime

        holder.tvCardTripsDropOffLocation.text = response.result!![position]!!.dropOffLocation!!.locationName
        holder.tvCardTripsDropOffDateTime.text = response.result!![position]!!.dropOffDateTime

        // Every card hides the cancel button and shows the canceled label, whatever the entry
        // holds. Both are set on each bind because recycled holders keep their earlier visibility.
        holder.btnCancel.visibility = View.GONE
        holder.tvCanceled.visibility = View.VISIBLE

        // The listener captures position at bind time. It passes the entry under the key response
        // and sets isReservationAdapter to true.
        holder.cvContiner.setOnClickListener {
            val intent = Intent(fragment.context, ReservationDetailsActivity::class.java)
            intent.putExtra("response", response.result!![position])
            intent.putExtra("isReservationAdapter",true)
            fragment.startActivity(intent)
        }

        // Adds the small and large bag counts, so 2 small and 1 large give 3. This runs at bind,
        // so a null in either count throws even if the icon is never tapped.
        val bags: Int = response.result!![position]!!.vehicleType!!.numberOfBagsSmall!! +
                        response.result!![position]!!.vehicleType!!.numberOfBagsLarge!!

        holder.ivCardTripsVehicleInfo.setOnClickListener{
            val bundle = Bundle()

            bundle.putString("Doors", response.result!![position]!!.vehicleType!!.numberOfDoors.toString())
            bundle.putString("Seats", response.result!![position]!!.vehicleType!!.numberOfSeats.toString())
            bundle.putString("Bags", bags.toString())
            val dialog = CarInfoDialog.newInstance(bundle)
            // The cast throws if the fragment has no host activity or the host is not a
            // FragmentActivity.
            dialog.show((fragment.activity as FragmentActivity).supportFragmentManager, "CarInfoDialog")
        }
    }
}
