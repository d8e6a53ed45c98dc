// Stand-in for the Onfido capture SDK's captured documents (the SDK is not served here): the app never
// reads it, so it is empty.
package com.onfido.android.sdk.capture.upload

class Captures
