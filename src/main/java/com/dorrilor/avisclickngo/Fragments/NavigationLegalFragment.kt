/*
 * Shows three legal-information buttons, each of which opens WebViewActivity. Every launch carries
 * two extras: a "Header" title and a "URL" page address. The fragment listens to all three buttons
 * and picks the title and address by the id of the clicked view.
 */
package com.dorrilor.avisclickngo.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.dorrilor.avisclickngo.Activities.WebViewActivity
import com.dorrilor.avisclickngo.R

/**
 * Holds no state besides the three button references, which are bound once in onCreateView.
 */
class NavigationLegalFragment : Fragment(), View.OnClickListener {

    private lateinit var btnFaq: Button
    private lateinit var btnTermsAndCondition: Button
    private lateinit var btnPolicy: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_navigation_legal, container, false)
        btnFaq = view.findViewById(R.id.legal_btn_faq)
        btnFaq.setOnClickListener(this)
        btnTermsAndCondition = view.findViewById(R.id.legal_btn_terms_and_conditions)
        btnTermsAndCondition.setOnClickListener(this)
        btnPolicy = view.findViewById(R.id.legal_btn_privacy_policy)
        btnPolicy.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View?) {
        // v!! throws on a null view; an id outside the three cases falls through with no action.
        when (v!!.id) {
            R.id.legal_btn_faq -> {
                val intent = Intent(context,WebViewActivity::class.java)
                // The "Header" and "URL" keys must match the keys WebViewActivity reads, or it
                // gets no title or page.
                intent.putExtra("Header", "FAQ")
                intent.putExtra("URL", "https://www.rental-site.example/fr/faq/")

                // Started through the fragment's context, which !! requires to be attached at
                // click time.
                context!!.startActivity(intent)
            }

            R.id.legal_btn_terms_and_conditions -> {
                val intent = Intent(context,WebViewActivity::class.java)
                intent.putExtra("Header", "T&C")
                intent.putExtra("URL", "https://www.rental-site.example/conditions/")

                context!!.startActivity(intent)
            }

            R.id.legal_btn_privacy_policy -> {
                val intent = Intent(context,WebViewActivity::class.java)
                intent.putExtra("Header", "Privacy Policy")
                intent.putExtra("URL", "https://www.rental-site.example/conditions/")

                context!!.startActivity(intent)
            }
        }
    }

}
