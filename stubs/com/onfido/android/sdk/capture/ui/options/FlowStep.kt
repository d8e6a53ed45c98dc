// Stand-in for the Onfido capture SDK's flow steps (the SDK is not served here): only the steps the app
// names; the stand-in client records them and shows nothing.
package com.onfido.android.sdk.capture.ui.options

enum class FlowStep {
    WELCOME, CAPTURE_DOCUMENT, CAPTURE_FACE, FINAL
}
