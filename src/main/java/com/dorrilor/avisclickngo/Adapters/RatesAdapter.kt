/*
 * Shows the rate quotes for one vehicle type as cards. Every row repeats the type's image and
 * name, then fills in the daily price, included mileage, per-km charge and fallback price from the
 * quote at that row. A tap on a row or on its select button sends the pair (vehicleTypePosition,
 * row position) to RatesAdapterListener, so the receiver can find the quote by the outer result
 * index and the index into quoteCalculates. The info icon opens CarInfoDialog with the type's
 * doors, seats and bags passed as strings.
 */
package com.dorrilor.avisclickngo.Adapters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Listeners.RatesAdapterListener
import com.dorrilor.avisclickngo.Models.Responses.AvailableVehicleTypesAndRatesResponse
import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.CarInfoDialog
import com.dorrilor.avisclickngo.Utils.Extensions
import com.squareup.picasso.Picasso

import java.text.DecimalFormat
import java.util.ArrayList

/**
 * Every entry of quoteCalculates must be non-null, because binding dereferences it with !!. The
 * context must be a FragmentActivity for the info dialog to open. vehicleTypePosition is never
 * read here and is only passed through to the listener.
 */
class RatesAdapter(private val context: Context,
                   private val vehicleType: AvailableVehicleTypesAndRatesResponse.Result.VehicleType,
                   private val quoteCalculates: ArrayList<AvailableVehicleTypesAndRatesResponse.Result.QuoteCalculate?>,
                   private val vehicleTypePosition: Int,
                   private val listener : RatesAdapterListener) : RecyclerView.Adapter<RatesAdapter.RatesViewHolder>() {

    /**
     * Looks up each child view once when the card is inflated, so binding a recycled card does not
     * search the view tree again.
     */
    class RatesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        var ivRateImage : ImageView = itemView.findViewById(R.id.CardVehicleInfo_IV_TypeImage)
        var tvRateName : TextView = itemView.findViewById(R.id.CardVehicleInfo_TV_TypeName)
        var tvIncludedMileage : TextView = itemView.findViewById(R.id.CardVehicleInfo_TV_TypeIncludedMileage)
        var tvRatePrice : TextView = itemView.findViewById(R.id.CardVehicleInfo_TV_TypePrice)
        var tvKmExceedRate : TextView = itemView.findViewById(R.id.CardVehicleInfo_TV_KmExceedRate)
        var ivMoreInfoImage : ImageView = itemView.findViewById(R.id.CardRates_TV_MoreInfo)
        var tvFallBackRate: TextView = itemView.findViewById(R.id.CardVehicleInfo_TV_FallBackRate)
        var btnSelect : Button = itemView.findViewById(R.id.CardVehicleInfo_BTN_SELECT)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_vehicle_info, parent, false)
        return RatesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return quoteCalculates.size
    }

    /**
     * Each optional line has its visibility set in both branches, because a recycled holder keeps
     * the visibility left by the row it showed before.
     */
    override fun onBindViewHolder(holder: RatesViewHolder, position: Int) {
        if(Extensions.isNotNullOrEmpty(vehicleType.image)){
            Picasso.get().load(vehicleType.image).into(holder.ivRateImage)
        }
        holder.tvRateName.text = vehicleType.name

        // A mileage of 0.0 hides the line. A mileage of 150.0 shows "Included 150.0 KM", since the
        // Double is joined to the string unformatted.
        if(quoteCalculates[position]!!.includedMileage == 0.0){
            holder.tvIncludedMileage.visibility = View.GONE
        }else{
            holder.tvIncludedMileage.visibility = View.VISIBLE
            holder.tvIncludedMileage.text = "Included " + quoteCalculates[position]!!.includedMileage + " KM"
        }

        // "#0.00" always prints two decimals and at least one integer digit, so 39.5 becomes "€
        // 39.50/Day" and 0.5 becomes "€ 0.50/Day". The km rate on the next lines is not formatted.
        holder.tvRatePrice.text = "\u20AC " + DecimalFormat("#0.00").format(quoteCalculates[position]!!.dailyRate) + "/Day"
        holder.tvKmExceedRate.visibility = View.VISIBLE
        holder.tvKmExceedRate.text = "All KM cost \u20AC " + quoteCalculates[position]!!.kmExceedRate + "/KM"

        // The listener is replaced on every bind. It builds a fresh Bundle under the keys "Doors",
        // "Seats" and "Bags" each time it is tapped.
        holder.ivMoreInfoImage.setOnClickListener {

            val bundle = Bundle()
            bundle.putString("Doors", vehicleType.numberOfDoors.toString())
            bundle.putString("Seats", vehicleType.numberOfSeats.toString())
            bundle.putString("Bags", vehicleType.totalNumberOfBags.toString())

            val dialog = CarInfoDialog.newInstance(bundle)
            // The cast needs the adapter's context to be a FragmentActivity. The dialog is shown
            // with the tag "CarInfoDialog".
            dialog.show((context as FragmentActivity).supportFragmentManager, "CarInfoDialog")
        }
        // A missing fallback rate id also shows the fallback line; only an id of 0 hides it
        if (quoteCalculates[position]!!.fallBackRateId != 0) {
            holder.tvFallBackRate.visibility = View.VISIBLE
            holder.tvFallBackRate.text = "Guaranteed maximum price per day with unlimited millage: \u20AC ${quoteCalculates[position]!!.fallBackRateDailyRate}"
        } else holder.tvFallBackRate.visibility = View.GONE
        holder.btnSelect.visibility = View.VISIBLE

        // The whole card and the select button report the same pair, so either tap selects this
        // rate.
        holder.itemView.setOnClickListener { listener.onItemClick(vehicleTypePosition,position) }
        holder.btnSelect.setOnClickListener { listener.onItemClick(vehicleTypePosition,position) }

    }
}
