// Stand-in for the Onfido capture SDK's factory (the SDK is not served here): create(context).client
// gives the stand-in client of Onfido.kt.
package com.onfido.android.sdk.capture

import android.content.Context

class OnfidoFactory private constructor(val client: Onfido) {
    companion object {
        @JvmStatic
        fun create(context: Context): OnfidoFactory = OnfidoFactory(Onfido())
    }
}
