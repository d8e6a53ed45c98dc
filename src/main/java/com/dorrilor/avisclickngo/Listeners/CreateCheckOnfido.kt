/*
 * Callback that reports an upload's success flag with an integer checkImage value.
 */
package com.dorrilor.avisclickngo.Listeners

interface CreateCheckOnfido {
    fun onOnfidoUploaded(uploaded: Boolean, checkImage: Int)
}
