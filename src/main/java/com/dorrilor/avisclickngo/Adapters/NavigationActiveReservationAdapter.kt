/*
 * Shows a fragment's active reservations as cards in a RecyclerView, reading every row straight
 * from one GetActiveReservationResponse held for the adapter's whole life. onCreateViewHolder
 * inflates the card layout and the view holder caches its child views, and onBindViewHolder then
 * fills them from the reservation at that position and attaches click handlers. Those handlers
 * either confirm and then build a cancel request, open EditReservationActivity with the
 * reservation as an extra, or show a CarInfoDialog with door, seat and bag counts. Nullable parts
 * of the response are force-unwrapped throughout, so a missing result, list, item or required
 * sub-object throws rather than being skipped.
 */
package com.dorrilor.avisclickngo.Adapters

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Activities.EditReservationActivity
import com.dorrilor.avisclickngo.CallBacks.CancelReservationCallBack
import com.dorrilor.avisclickngo.Models.Requests.CancelReservationRequest
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.CarInfoDialog
import com.dorrilor.avisclickngo.Utils.Extensions
import com.squareup.picasso.Picasso

class NavigationActiveReservationAdapter(
    val fragment: Fragment,
    val response: GetActiveReservationResponse
) :
    RecyclerView.Adapter<NavigationActiveReservationAdapter.NavigationActiveReservationViewHolder>() {

    /**
     * Looks up each child view once, when the holder is created, so that rebinding a recycled card
     * only sets values and listeners.
     */
    class NavigationActiveReservationViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var tvReservationNumber: TextView

        var ivCardTripsVehicleImage: ImageView

        var ivCardTripsVehicleInfo: ImageView

        var tvCardTripsVehicleName: TextView

        var tvCardTripsVehicleMillage: TextView

        var tvCardTripsPickupLocation: TextView

        var tvCardTripsPickupDateTime: TextView

        var tvCardTripsDropOffLocation: TextView

        var tvCardTripsDropOffDateTime: TextView

        var cvContiner: CardView

        var btnCancel: Button

        var btnEdit: Button

        init {
            tvReservationNumber = itemView.findViewById(R.id.CardTrips_TV_Number)
            ivCardTripsVehicleImage = itemView.findViewById(R.id.CardTrips_IV_VehicleImage)
            ivCardTripsVehicleInfo = itemView.findViewById(R.id.CardTrips_TV_MoreInfo)
            tvCardTripsVehicleName = itemView.findViewById(R.id.CardTrips_TV_VehicleType)
            tvCardTripsVehicleMillage = itemView.findViewById(R.id.CardTrips_TV_VehicleMillage)
            tvCardTripsPickupLocation = itemView.findViewById(R.id.CardTrips_TV_PickupLocation)
            tvCardTripsPickupDateTime = itemView.findViewById(R.id.CardTrips_TV_PickupDateTime)
            tvCardTripsDropOffLocation = itemView.findViewById(R.id.CardTrips_TV_DropOffLocation)
            tvCardTripsDropOffDateTime = itemView.findViewById(R.id.CardTrips_TV_DropOffDateTime)
            cvContiner = itemView.findViewById(R.id.Reservation_CV_Container)
            btnCancel = itemView.findViewById(R.id.CardTrips_BTN_CancelReservation)
            btnEdit = itemView.findViewById(R.id.CardTrips_BTN_EditResservation)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NavigationActiveReservationViewHolder {
        // Passing the parent with attachToRoot false lets the card take its layout params from the
        // RecyclerView, which attaches the view itself.
        val itemView = LayoutInflater.from(fragment.context).inflate(R.layout.card_trips, parent, false)
        return NavigationActiveReservationViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // An empty list gives zero cards, but a null result or list throws here instead of showing
        // nothing.
        return response.result!!.reservationList!!.size
    }

    override fun onBindViewHolder(holder: NavigationActiveReservationViewHolder, position: Int) {

        // Every field set below is overwritten on each bind, and each listener is replaced, so a
        // recycled holder keeps nothing from the reservation it showed before.
        val reservation = response.result!!.reservationList!![position]!!

        holder.tvReservationNumber.text = "Reservation #" + reservation.reservationNumber

        // A non-empty vehicle name selects the vehicle's name and image; otherwise the vehicle
        // type's name and image are shown. The vehicle object itself must be non-null even when
        // the fallback is taken. A null path first cancels the card's earlier load and clears its
        // picture, so a reservation with no image shows none.
        Picasso.get().load(null as String?).into(holder.ivCardTripsVehicleImage)
        if (Extensions.isNotNullOrEmpty(reservation.vehicle!!.vehicleName)) {
            holder.tvCardTripsVehicleName.text = reservation.vehicle!!.vehicleName
            if (Extensions.isNotNullOrEmpty(reservation.vehicle!!.vehicleImage)) {
                Picasso.get().load(reservation.vehicle!!.vehicleImage)
                    .into(holder.ivCardTripsVehicleImage)
            }
        } else {
            holder.tvCardTripsVehicleName.text = reservation.vehicleType!!.vehicleTypeName
            if (Extensions.isNotNullOrEmpty(reservation.vehicleType!!.vehicleTypeImage)) {
                Picasso.get().load(reservation.vehicleType!!.vehicleTypeImage)
                    .into(holder.ivCardTripsVehicleImage)
            }
        }

        holder.tvCardTripsPickupLocation.text = reservation.pickUpLocation!!.locationName

        holder.tvCardTripsPickupDateTime.text = reservation.pickUpDateTime

        holder.tvCardTripsDropOffLocation.text = reservation.dropOffLocation!!.locationName

        holder.tvCardTripsDropOffDateTime.text = reservation.dropOffDateTime

        // Only reservations whose companyId is 0 get the cancel button; any other value hides it.
        if (reservation.companyId==0) {
            holder.btnCancel.visibility = View.VISIBLE

        } else holder.btnCancel.visibility = View.GONE

        // The listeners capture the position as it was at bind time and look the reservation up
        // again when clicked, instead of reusing the local reservation.
        holder.btnCancel.setOnClickListener {

            // The dialog cannot be dismissed by tapping outside it, so the user must answer yes or
            // no.
            val confirmationDialog = AlertDialog.Builder(fragment.context)

            confirmationDialog
                .setMessage("Are you sure you want to cancel this reservation?")
                .setCancelable(false)
                .setPositiveButton(R.string.yes) { _, _ ->

                    CancelReservationCallBack(
                        fragment, CancelReservationRequest(
                            "",
                            "",
                            response.result!!.reservationList!![position]!!.reservationId!!
                        )
                    )
                }
                .setNegativeButton(R.string.no
                ) { dialog, _ ->
                    dialog.cancel()
                }

            // Building and showing the dialog inside the click handler means a new dialog is made
            // on every tap.
            val alert: AlertDialog = confirmationDialog.create()

            alert.show()

        }

        // Tapping the card itself opens the same edit screen, with the same extras, as the edit
        // button below.
        holder.cvContiner.setOnClickListener {


            val intent = Intent(fragment.context, EditReservationActivity::class.java)
            // The extra is the list element itself, and its type decides which putExtra overload
            // carries it.
            intent.putExtra("response", response.result!!.reservationList!![position])
            // The true flag goes with every launch from this adapter, since it only lists active
            // reservations.
            intent.putExtra("isActiveReservation", true)
            fragment.startActivity(intent)
        }

            // Unlike the cancel button, the edit button is shown for every reservation.
            holder.btnEdit.visibility = View.VISIBLE

        holder.btnEdit.setOnClickListener {


            val intent = Intent(fragment.context, EditReservationActivity::class.java)
            intent.putExtra("response", response.result!!.reservationList!![position])
            intent.putExtra("isActiveReservation", true)
            fragment.startActivity(intent)
        }

        // A null vehicle type throws at bind time, even when the name and image came from the
        // vehicle branch above.
        val vehicleType = reservation.vehicleType!!

        // The bag count is worked out at bind time, not on click; for example 2 small bags and 1
        // large bag give 3. If either count is null, binding the card throws.
        val numberOfBags = vehicleType.numberOfBagsSmall!! + vehicleType.numberOfBagsLarge!!

        // Doors and seats are read again from the response when the icon is tapped, while the bag
        // total is the value already computed above.
        holder.ivCardTripsVehicleInfo.setOnClickListener {

            val data = Bundle()

            data.putString("Doors", response.result!!.reservationList!![position]!!.vehicleType!!.numberOfDoors.toString())
            data.putString("Seats", response.result!!.reservationList!![position]!!.vehicleType!!.numberOfSeats.toString())
            data.putString("Bags", numberOfBags.toString())

            // The cast needs the fragment to be attached to a FragmentActivity when the icon is
            // tapped, because the dialog is shown through that activity's supportFragmentManager.
            CarInfoDialog.newInstance(data).show(
                (fragment.activity as FragmentActivity).supportFragmentManager,
                "CarInfoDialog"
            )

        }

    }

}
