/*
 * Holds the four views of an item_add_on row, looked up once in init from itemView. This spares
 * the adapter from searching the row again each time it binds a different insurance.
 */
package com.dorrilor.avisclickngo.Adapters

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.R

class AddOnInsurancesAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var tvAddOnItemName:TextView
    var switchAddOnItem:Switch
    var ivInfo:ImageView
    var tvIncluded:TextView

    init {
        tvAddOnItemName = itemView.findViewById(R.id.add_on_tv_itemName)
        switchAddOnItem = itemView.findViewById(R.id.add_on_switch)
        ivInfo = itemView.findViewById(R.id.add_on_info_iv)
        tvIncluded = itemView.findViewById(R.id.add_on_included_tv)

    }
}
