/*
 * Holds the views of one charge row: its name, price, tax and total text, plus the tax and total
 * containers, so a binder can hide those rows. All six lookups run once, when the holder is
 * created.
 */
package com.dorrilor.avisclickngo.Adapters

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.R

class ConfirmReservationQuteDTOViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var tvChargeName: TextView = itemView.findViewById(R.id.rentalOption_tv_chargeName)
    var tvChargePrice: TextView = itemView.findViewById(R.id.rentalOption_tv_chargePrice)
    var tvIVAPrice: TextView = itemView.findViewById(R.id.rentalOption_tv_IVAPrice)
    var tvTotalPrice: TextView = itemView.findViewById(R.id.rentalOption_tv_TotalPrice)
    var rlIVAContainer: RelativeLayout = itemView.findViewById(R.id.rl_iva_container)
    var rlTotalContainer: RelativeLayout = itemView.findViewById(R.id.rl_total_container)

}
