// Stand-in for the Onfido SDK's applicant (the SDK is not served here): the stand-in client returns one
// carrying the applicant id given in the flow configuration.
package com.onfido.api.client.data

class Applicant(val id: String)
