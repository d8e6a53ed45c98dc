/*
 * Shows the roadside help screen and lets the user start a call from it. Both the phone-number
 * text and the Call Now row use this fragment as their click listener, and either tap passes the
 * same fixed number to Extensions.dialerCallIntent.
 */
package com.dorrilor.avisclickngo.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.R
import com.dorrilor.avisclickngo.Utils.Extensions

class NavigationRoadsideHelpFragment : Fragment(), View.OnClickListener {
    private lateinit var llCallNow: LinearLayout
    private lateinit var tvPhoneNumber: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_navigation_roadside_help, container, false)

        tvPhoneNumber = view.findViewById(R.id.NavigationRoadsideHelp_TV_PhoneNumber)
        tvPhoneNumber.setOnClickListener(this)

        llCallNow = view.findViewById(R.id.NavigationRoadsideHelp_LL_CallNow)
        llCallNow.setOnClickListener(this)

        return view
    }

    /**
     * Any other view id matches no branch and does nothing; context!! throws if the fragment is no
     * longer attached when the click arrives.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.NavigationRoadsideHelp_LL_CallNow -> {
                Extensions.dialerCallIntent(context!!, "0255550100")
            }
            R.id.NavigationRoadsideHelp_TV_PhoneNumber -> {
                Extensions.dialerCallIntent(context!!, "0255550100")
            }
        }
    }
}
