package com.dorrilor.avisclickngo.Adapters

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.R

//**********************************************************************************************************************
//   CLASS :   Viewholder
//   Usage :
//       This class is used to set all the required items objects that need to be
//       binded on the recyclerview object via each and every holder
//
//      You just pass the inflated item View and its child views are looked up here
//**********************************************************************************************************************
class QuoteCalculateOptionsAdapterDTOViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every id must exist in the inflated item layout, or a null reaches a non-null property and
     * construction fails.
     */
    var tvChargeName : TextView = view.findViewById(R.id.rentalOption_tv_chargeName)
    var tvChargePrice : TextView = view.findViewById(R.id.rentalOption_tv_chargePrice)
    var tvIVAPrice : TextView = view.findViewById(R.id.rentalOption_tv_IVAPrice)
    var tvTotalPrice : TextView = view.findViewById(R.id.rentalOption_tv_TotalPrice)
    /**
     * The IVA and total rows are reached through these containers so the adapter can hide a whole
     * row at once.
     */
    var rlIVAContainer : RelativeLayout = view.findViewById(R.id.rl_iva_container)
    var rlTotalContainer : RelativeLayout = view.findViewById(R.id.rl_total_container)
}
