package com.dorrilor.avisclickngo.Listeners

import android.view.View

interface CustomItemClickListener {
    /**
     * isRates is nullable, so implementers must handle null for it.
     */
    fun onItemClick(v: View, position: Int, isRates:Boolean?)
}
