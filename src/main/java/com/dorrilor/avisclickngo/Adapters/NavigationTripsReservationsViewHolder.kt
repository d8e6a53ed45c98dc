/*
 * Caches the child views of one trip reservation card, each looked up once by its layout id when
 * the holder is built. Binding code can then fill in the reservation number, vehicle, mileage and
 * pickup and drop-off details without searching the view tree again for each row.
 */
package com.dorrilor.avisclickngo.Adapters

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.R

class NavigationTripsReservationsViewHolder(view: View): RecyclerView.ViewHolder(view)
{
    var tvReservationNumber     : TextView   = view.findViewById(R.id.CardTrips_TV_Number)
    var ivCardTripsVehicleImage : ImageView  = view.findViewById(R.id.CardTrips_IV_VehicleImage)
    var ivCardTripsVehicleInfo  : ImageView  = view.findViewById(R.id.CardTrips_TV_MoreInfo)
    var tvCardTripsVehicleName  : TextView   = view.findViewById(R.id.CardTrips_TV_VehicleType)
    var tvCardTripsVehicleMillage : TextView = view.findViewById(R.id.CardTrips_TV_VehicleMillage)
    var tvCardTripsPickupLocation : TextView = view.findViewById(R.id.CardTrips_TV_PickupLocation)
    var tvCardTripsPickupDateTime : TextView = view.findViewById(R.id.CardTrips_TV_PickupDateTime)
    var tvCardTripsDropOffLocation  : TextView = view.findViewById(R.id.CardTrips_TV_DropOffLocation)
    var tvCardTripsDropOffDateTime  : TextView = view.findViewById(R.id.CardTrips_TV_DropOffDateTime)
    var cvContiner: CardView = view.findViewById(R.id.Reservation_CV_Container)
    /**
     * The cancel button and the canceled label are both held, so binding code can set each one
     * separately for the reservation shown.
     */
    var btnCancel: Button = view.findViewById(R.id.CardTrips_BTN_CancelReservation)
    var tvCanceled: TextView = view.findViewById(R.id.CardTrips_Tv_CanceledReservation)
}
