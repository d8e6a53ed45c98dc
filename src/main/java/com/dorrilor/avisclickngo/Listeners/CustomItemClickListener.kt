package com.dorrilor.avisclickngo.Listeners

import android.view.View

interface CustomItemClickListener {
    /**
     * Both v and isRates are nullable, so implementers must handle null for each.
     */
    fun onItemClick(v: View?, position: Int, isRates:Boolean?)
}
