package com.dorrilor.avisclickngo.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorrilor.avisclickngo.Models.Responses.ChargeSummaryDTO
import com.dorrilor.avisclickngo.R

//**********************************************************************************************************************
//   CLASS :   QuoteCalculateOptionsDTOAdapter
//   Usage :   Receives the response list and binds to the recyclerview
//             as an adapter using the item_charge_summary_dto layout
//**********************************************************************************************************************
class QuoteCalculateOptionsDTOAdapter(val context: Context, private val response: List<ChargeSummaryDTO>)
    : RecyclerView.Adapter<QuoteCalculateOptionsAdapterDTOViewHolder>()
 {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuoteCalculateOptionsAdapterDTOViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        val view   = LayoutInflater.from(context).inflate(R.layout.item_charge_summary_dto, parent, false)
        return QuoteCalculateOptionsAdapterDTOViewHolder(view)
    }

//**********************************************************************************************************************
//   METHOD :  onBindViewHolder
//   Usage :
//       This method is used get all the required items objects that need to be
//       binded on the recyclerview object
//**********************************************************************************************************************
     override fun onBindViewHolder(holderQuoteCalculateOptions: QuoteCalculateOptionsAdapterDTOViewHolder, position: Int) {
         //position indicates where the adapter is iterating
         holderQuoteCalculateOptions.tvChargeName.text = response[position].charge
         holderQuoteCalculateOptions.tvChargePrice.text = response[position].rate

         //IVA
         if(response[position].IVA  == null  )
         {
             // Holders are reused, so every branch sets visibility; otherwise a row hidden for one
             // item would stay hidden for the next.
             holderQuoteCalculateOptions.rlIVAContainer.visibility = View.GONE
         }
         else if(response[position].IVA!!.trim().toString() == "" || response[position].IVA!!.length == 0)
         {
             // A blank or whitespace-only IVA is hidden the same as null, e.g. "  " trims to "".
             holderQuoteCalculateOptions.rlIVAContainer.visibility = View.GONE
         }
         else
         {
             holderQuoteCalculateOptions.rlIVAContainer.visibility = View.VISIBLE
             // Text is set only when the row is shown, so a hidden row may keep an earlier item's
             // value, but it is not visible.
             holderQuoteCalculateOptions.tvIVAPrice.text = response[position].IVA
         }

         //Total
         if(response[position].total  == null  )
         {
             // Total follows the same rule as IVA: null, empty or blank hides the row.
             holderQuoteCalculateOptions.rlTotalContainer.visibility = View.GONE
         }
         else if(response[position].total!!.trim().toString() == "" || response[position].total!!.length == 0)
         {
             holderQuoteCalculateOptions.rlTotalContainer.visibility = View.GONE
         }
         else
         {
             holderQuoteCalculateOptions.rlTotalContainer.visibility = View.VISIBLE
             holderQuoteCalculateOptions.tvTotalPrice.text = response[position].total
         }
     }
// Returns the total number of items in the data set
    override fun getItemCount(): Int {
        // One row per list entry; an empty list shows no rows.
        return response.size
    }
}
