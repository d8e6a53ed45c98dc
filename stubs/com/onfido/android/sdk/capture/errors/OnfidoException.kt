// Stand-in for the Onfido capture SDK's error type (the SDK is not served here): what the stand-in
// client hands to onError when a capture result is neither completed nor cancelled.
package com.onfido.android.sdk.capture.errors

class OnfidoException(message: String) : Exception(message)
