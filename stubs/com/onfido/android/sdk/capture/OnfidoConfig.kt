// Stand-in for the Onfido capture SDK's flow configuration (the SDK is not served here): the builder
// keeps the applicant id and the custom flow steps, which the stand-in client reads back.
package com.onfido.android.sdk.capture

import com.onfido.android.sdk.capture.ui.options.FlowStep

class OnfidoConfig private constructor(val applicantId: String?, val flowSteps: Array<FlowStep>?) {

    class Builder internal constructor() {
        private var applicantId: String? = null
        private var flowSteps: Array<FlowStep>? = null

        fun withApplicant(applicantId: String): Builder {
            this.applicantId = applicantId
            return this
        }

        fun withCustomFlow(flowSteps: Array<FlowStep>): Builder {
            this.flowSteps = flowSteps
            return this
        }

        fun build(): OnfidoConfig = OnfidoConfig(applicantId, flowSteps)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
