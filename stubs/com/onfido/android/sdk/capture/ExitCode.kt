// Stand-in for the Onfido capture SDK's exit reason (the SDK is not served here): the stand-in client
// reports a cancelled capture with the one value below.
package com.onfido.android.sdk.capture

enum class ExitCode {
    USER_LEFT_ACTIVITY
}
