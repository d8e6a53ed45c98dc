/*
 * Caches the views of one rental card so that binding code can fill them without searching the
 * layout again on each bind. Each lookup runs once, when the holder is built from an inflated item
 * view. Each id must exist in that layout, or the assignment to a non-null field fails during
 * construction.
 */
package com.dorrilor.avisclickngo.Adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.dorrilor.avisclickngo.R

class NavigationTripsRentalsViewHolder(view: View) : RecyclerView.ViewHolder(view){

    var tvRentalNumber: TextView = itemView.findViewById(R.id.CardTrips_TV_Number)

    var ivCardTripsVehicleImage: ImageView = itemView.findViewById(R.id.CardTrips_IV_VehicleImage)
    var ivCardTripsVehicleInfo: ImageView = itemView.findViewById(R.id.CardTrips_TV_MoreInfo)
    var tvCardTripsVehicleName: TextView = itemView.findViewById(R.id.CardTrips_TV_VehicleType)
    var tvCardTripsVehicleMillage: TextView = itemView.findViewById(R.id.CardTrips_TV_VehicleMillage)

    /**
     * Pickup and drop-off each have one field for the location and one for the date and time, and
     * they are filled separately.
     */
    var tvCardTripsPickupLocation: TextView = itemView.findViewById(R.id.CardTrips_TV_PickupLocation)
    var tvCardTripsPickupDateTime: TextView = itemView.findViewById(R.id.CardTrips_TV_PickupDateTime)

    var tvCardTripsDropOffLocation: TextView = itemView.findViewById(R.id.CardTrips_TV_DropOffLocation)
    var tvCardTripsDropOffDateTime: TextView = itemView.findViewById(R.id.CardTrips_TV_DropOffDateTime)

    var cvContiner: CardView = itemView.findViewById(R.id.Reservation_CV_Container)
}
