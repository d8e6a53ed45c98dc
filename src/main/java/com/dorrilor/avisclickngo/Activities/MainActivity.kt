/*
 * Hosts the app's main screen: it checks the stored login, then shows a navigation drawer, a
 * toolbar and one content fragment at a time in R.id.main_container. onCreate reads
 * CustomerLoginPreference and passes its token to RetrofitBuilder. It then either redirects to
 * LoginActivity or inflates the layout and lets initViews bind the drawer and bottom-bar views
 * before any navigation happens. toggleNavigationDrawer and toggleNavigationBottom are the two
 * routing points: each swaps the fragment, sets the toolbar title and recolours rows to mark the
 * chosen screen, and the drawer routine calls the bottom one to keep both in step. For a guest
 * (customer ID 0), loginAsGuest runs last and disables most rows after the first screen has been
 * shown.
 */
package com.dorrilor.avisclickngo.Activities

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dorrilor.avisclickngo.Fragments.NavigationAccidentFragment
import com.dorrilor.avisclickngo.Fragments.NavigationBookNowFragment
import com.dorrilor.avisclickngo.Fragments.NavigationDriveFragment
import com.dorrilor.avisclickngo.Fragments.NavigationFindMyBookFragment
import com.dorrilor.avisclickngo.Fragments.NavigationLegalFragment
import com.dorrilor.avisclickngo.Fragments.NavigationProfileFragment
import com.dorrilor.avisclickngo.Fragments.NavigationRentalsFragment
import com.dorrilor.avisclickngo.Fragments.NavigationReservationsFragment
import com.dorrilor.avisclickngo.Fragments.NavigationRoadsideHelpFragment
import com.dorrilor.avisclickngo.Fragments.NavigationTripsFragment
import com.dorrilor.avisclickngo.Models.Responses.GetActiveReservationResponse
import com.dorrilor.avisclickngo.Network.RetrofitBuilder
import com.dorrilor.avisclickngo.Preferences.CustomerLoginPreference
import com.dorrilor.avisclickngo.R

import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

class MainActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * These three getters call findViewById again on every access rather than caching, so they
     * only work after setContentView has run. onCreate returns before touching them on the login
     * redirect path.
     */
    val toolbar: Toolbar get() = findViewById(R.id.toolbar)
    val drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
    val drawer_bll_search: LinearLayout get() = findViewById(R.id.drawer_bll_search)
    var autoNavigateToDrive: Boolean = true
    /**
     * Every lateinit view field is assigned in initViews; reading one before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvName: TextView
    lateinit var tvVersion: TextView
    lateinit var tvLegal: TextView

    lateinit var llBookNow: LinearLayout
    lateinit var llFindMyBook: LinearLayout
    lateinit var ivFindMyBook: ImageView
    lateinit var tvFindMyBook: TextView
    lateinit var llDrive: LinearLayout
    lateinit var ivDrive: ImageView
    lateinit var tvDrive: TextView
    lateinit var llTrips: LinearLayout
    lateinit var ivTrips: ImageView
    lateinit var tvTrips: TextView
    lateinit var llProfile: LinearLayout
    lateinit var ivProfile: ImageView
    lateinit var tvProfile: TextView
    lateinit var llAccident: LinearLayout
    lateinit var llRoadsideHelp: LinearLayout
    lateinit var ivRoadsideHelp: ImageView
    lateinit var tvRoadsideHelp: TextView
    lateinit var llCallUs: LinearLayout
    lateinit var ivCallUs: ImageView
    lateinit var tvCallUs: TextView
    lateinit var llSignOut: LinearLayout
    lateinit var ivSignOut: ImageView
    lateinit var tvSignOut: TextView

    lateinit var llReservations: LinearLayout
    lateinit var ivReservations: ImageView
    lateinit var tvReservations: TextView
    lateinit var llRentals: LinearLayout
    lateinit var ivRentals: ImageView
    lateinit var tvRentals: TextView
    lateinit var llbProfile: LinearLayout
    lateinit var ivbProfile: ImageView
    lateinit var tvbProfile: TextView
    lateinit var llbSignOut: LinearLayout
    lateinit var ivbSignOut: ImageView
    lateinit var tvbSignOut: TextView

    /**
     * Visible only on the Book Now screen; every other branch of toggleNavigationDrawer and
     * toggleNavigationBottom that touches it sets it to GONE.
     */
    lateinit var fabSearch: FloatingActionButton
    lateinit var getActiveReservationResponse: GetActiveReservationResponse

    /**
     * Source of the token, sign-in flag, customer ID and name; assigned first in onCreate, before
     * anything reads it.
     */
    private lateinit var customerLoginPreference: CustomerLoginPreference


    /**
     * Order matters here: preferences are read before the layout decision, views are bound before
     * the first toggleNavigationDrawer call, and loginAsGuest comes last so it can disable rows
     * that initViews has already bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        customerLoginPreference = CustomerLoginPreference(this)
        // Runs before the sign-in check, so the stored token reaches RetrofitBuilder even on the
        // redirect path. The token must be non-null here, since !! throws NullPointerException
        // otherwise.
        RetrofitBuilder.setToken(customerLoginPreference.token!!)

        // Guests (customer ID 0) may stay without signing in
        if (customerLoginPreference.isSignedIn || customerLoginPreference.customerID == 0) {
            // Only the allowed path inflates activity_main; everything after the if/else depends
            // on the views it provides.
            setContentView(R.layout.activity_main)
        } else {
            // Example: customerID 5 with isSignedIn false lands here. finish removes this activity
            // so back from LoginActivity does not come back to it, and the return keeps the rest
            // of onCreate from touching views that were never inflated.
            startActivity(Intent(this@MainActivity, LoginActivity::class.java))
            finish()
            return
        }

        // The toolbar getter resolves against the layout just set; making it the action bar lets
        // the drawer toggle created in initViews attach its navigation icon to it.
        setSupportActionBar(toolbar)


        initViews()
        // The optional "autoNavigateToProfile" extra defaults to false when absent, so the first
        // screen is Book Now unless a caller asks for Profile.
        if (intent.getBooleanExtra("autoNavigateToProfile", false))
            toggleNavigationDrawer(llProfile)
        else toggleNavigationDrawer(llBookNow)
        // By this point the first screen has already been chosen and committed; for a guest,
        // loginAsGuest then switches off the rows used to navigate further.
        if(customerLoginPreference.customerID != null&& customerLoginPreference.customerID==0){
            loginAsGuest()
        }
    }

    /**
     * Binds every drawer and bottom-bar view by id, registers this activity as click listener on
     * the legal label and the bottom sign-out item, wires the drawer toggle, and fills in the
     * header name and version label.
     */
    private fun initViews() {
        tvName = findViewById(R.id.drawer_tv_name)


        llBookNow = findViewById(R.id.drawer_ll_bookNow)
        llFindMyBook = findViewById(R.id.drawer_ll_findMyBook)
        ivFindMyBook = findViewById(R.id.drawer_iv_findBooking)
        tvFindMyBook = findViewById(R.id.drawer_tv_findBooking)

        llDrive = findViewById(R.id.drawer_ll_drive)
        ivDrive = findViewById(R.id.drawer_iv_drive)
        tvDrive = findViewById(R.id.drawer_tv_drive)
        llTrips = findViewById(R.id.drawer_ll_trips)
        ivTrips = findViewById(R.id.drawer_iv_trips)
        tvTrips = findViewById(R.id.drawer_tv_trips)
        llProfile = findViewById(R.id.drawer_ll_profile)
        ivProfile = findViewById(R.id.drawer_iv_profile)
        tvProfile = findViewById(R.id.drawer_tv_profile)
        llAccident = findViewById(R.id.drawer_ll_accident)
        llRoadsideHelp = findViewById(R.id.drawer_ll_roadsideHelp)
        ivRoadsideHelp = findViewById(R.id.drawer_iv_roadsideHelp)
        tvRoadsideHelp = findViewById(R.id.drawer_tv_roadsideHelp)
        llCallUs = findViewById(R.id.drawer_ll_callUs)
        ivCallUs = findViewById(R.id.drawer_iv_callUs)
        tvCallUs = findViewById(R.id.drawer_tv_callUs)
        llSignOut = findViewById(R.id.drawer_ll_signOut)
        ivSignOut = findViewById(R.id.drawer_iv_signOut)
        tvSignOut = findViewById(R.id.drawer_tv_signOut)

        tvVersion = findViewById(R.id.drawer_tv_version)

        tvLegal = findViewById(R.id.drawer_tv_legal)
        // onClick maps this id to the legal branch of toggleNavigationDrawer.
        tvLegal.setOnClickListener(this)

        llReservations = findViewById(R.id.drawer_bll_reservations)
        ivReservations = findViewById(R.id.drawer_iv_reservations)
        tvReservations = findViewById(R.id.drawer_tv_reservations)
        llRentals = findViewById(R.id.drawer_bll_rentals)
        ivRentals = findViewById(R.id.drawer_iv_rentals)
        tvRentals = findViewById(R.id.drawer_tv_rentals)
        llbProfile = findViewById(R.id.drawer_bll_profile)
        ivbProfile = findViewById(R.id.drawer_biv_profile)
        tvbProfile = findViewById(R.id.drawer_btv_profile)
        llbSignOut = findViewById(R.id.drawer_bll_signOut)
        // onClick maps this id to the drawer sign-out branch, so both sign-out entries share one
        // confirmation dialog.
        llbSignOut.setOnClickListener(this)
        ivbSignOut = findViewById(R.id.drawer_biv_signOut)
        tvbSignOut = findViewById(R.id.drawer_btv_signOut)

        fabSearch = findViewById(R.id.Main_FAB_Search)


        // Matches the title that the Book Now branch sets, so the toolbar reads correctly before
        // the first fragment commit takes effect.
        toolbar.setTitle(getString(R.string.book_now_label))

        // ActionBarDrawerToggle ties the toolbar's navigation icon to drawer_layout; the two
        // string resources are the accessibility descriptions for the open and close actions.
        val toggle = ActionBarDrawerToggle(
                this@MainActivity,
                drawer_layout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        )
        drawer_layout.addDrawerListener(toggle)
        // Registering the toggle as a drawer listener keeps the icon animating with the drawer,
        // and syncState sets the icon to match the drawer's current state.
        toggle.syncState()

        // Guests (customerID 0) keep whatever text the layout gives the header. A null ID still
        // takes this branch and shows the first and last name joined by one space.
        if (customerLoginPreference.customerID == null || customerLoginPreference.customerID != 0)
            tvName.text = customerLoginPreference.firstName + " " + customerLoginPreference.lastName
        // A fixed label set in code, not read from the build configuration.
        tvVersion.text = "V1.54"

    }

    /**
     * Routes by the id of the passed view, so callers pass one of the bound row views (for example
     * llProfile) to select a screen. Screen branches replace the fragment in main_container with a
     * new instance, set the toolbar title, paint the matching drawer row, if any, with colorAccent
     * and the rest of the seven rows transparent, and reset the bottom bar. Ids not listed only
     * reach the closeDrawer call at the end.
     */
    fun toggleNavigationDrawer(view: View) {
        when (view.id) {
            R.id.drawer_ll_accident -> {
                toolbar.setTitle(getString(R.string.accident))
                // replace is used without addToBackStack, so back does not return to the previous
                // screen. commit is asynchronous, so the swap takes effect after this method
                // returns.
                supportFragmentManager.beginTransaction()
                        .replace(
                                R.id.main_container,
                                NavigationAccidentFragment()
                        )
                        .commit()

                llBookNow.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llDrive.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llTrips.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llProfile.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llAccident.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorAccent))
                llRoadsideHelp.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llFindMyBook.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                // Search row visible with the FAB hidden is the pattern for every screen except
                // Book Now.
                drawer_bll_search.visibility = View.VISIBLE
                fabSearch.visibility = View.GONE
                // Passing 0 greys all three bottom items, since this screen has no bottom-bar
                // entry.
                toggleNavigationBottom(0)
            }

            R.id.drawer_ll_bookNow -> {
                toolbar.setTitle(getString(R.string.book_now_label))
                supportFragmentManager.beginTransaction()
                        .replace(
                                R.id.main_container,
                                NavigationBookNowFragment()
                        )
                        .commit()

                llBookNow.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorAccent))
                llDrive.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llTrips.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llProfile.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llAccident.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llRoadsideHelp.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llFindMyBook.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                // Book Now is the one branch that inverts this: INVISIBLE keeps the search row's
                // space in the layout, and the FAB is shown instead.
                drawer_bll_search.visibility = View.INVISIBLE
                fabSearch.visibility = View.VISIBLE
                toggleNavigationBottom(0)
            }

            R.id.drawer_ll_drive -> {
                toolbar.setTitle(getString(R.string.drive))
                supportFragmentManager.beginTransaction()
                        .replace(
                                R.id.main_container,
                                NavigationDriveFragment()
                        )
                        .commit()

                llBookNow.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llDrive.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorAccent))
                llTrips.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llProfile.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llAccident.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llRoadsideHelp.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llFindMyBook.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                drawer_bll_search.visibility = View.VISIBLE
                fabSearch.visibility = View.GONE
                toggleNavigationBottom(0)
            }

            R.id.drawer_ll_findMyBook -> {
                toolbar.setTitle(getString(R.string.find_my_reservation))
                supportFragmentManager.beginTransaction()
                        .replace(
                                R.id.main_container,
                                NavigationFindMyBookFragment()
                        )
                        .commit()

                llBookNow.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llDrive.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llTrips.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llProfile.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llAccident.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llRoadsideHelp.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llFindMyBook.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorAccent))
                drawer_bll_search.visibility = View.VISIBLE
                fabSearch.visibility = View.GONE
                toggleNavigationBottom(0)
            }

            R.id.drawer_ll_trips -> {
                toolbar.setTitle(getString(R.string.trips))
                supportFragmentManager.beginTransaction()
                        .replace(
                                R.id.main_container,
                                NavigationTripsFragment()
                        )
                        .commit()

                llBookNow.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llDrive.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llTrips.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorAccent))
                llProfile.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llAccident.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llRoadsideHelp.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llFindMyBook.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                drawer_bll_search.visibility = View.VISIBLE
                fabSearch.visibility = View.GONE
                toggleNavigationBottom(0)
            }

            R.id.drawer_ll_profile -> {

                toolbar.setTitle(getString(R.string.profile))
                supportFragmentManager.beginTransaction()
                        .replace(
                                R.id.main_container,
                                NavigationProfileFragment()
                        )
                        .commit()

                llBookNow.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llDrive.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llTrips.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llProfile.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorAccent))
                llAccident.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llRoadsideHelp.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llFindMyBook.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                drawer_bll_search.visibility = View.VISIBLE
                fabSearch.visibility = View.GONE
                // Profile passes 3 instead of 0. Example: onClick on drawer_bll_profile calls this
                // method with llProfile, which ends with both the drawer profile row and the
                // bottom profile item in colorAccent.
                toggleNavigationBottom(3)
            }

            R.id.drawer_ll_roadsideHelp -> {
                toolbar.setTitle(getString(R.string.roadside_help))
                supportFragmentManager.beginTransaction()
                        .replace(
                                R.id.main_container,
                                NavigationRoadsideHelpFragment()
                        )
                        .commit()

                llBookNow.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llDrive.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llTrips.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llProfile.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llAccident.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llRoadsideHelp.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorAccent))
                llFindMyBook.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                drawer_bll_search.visibility = View.VISIBLE
                fabSearch.visibility = View.GONE
                toggleNavigationBottom(0)
            }


            // Sign-out leaves the fragment, title and highlights unchanged and only opens a
            // confirmation dialog; the drawer still closes at the end, behind the dialog.
            R.id.drawer_ll_signOut -> {
                val builder = AlertDialog.Builder(this)
                // setCancelable(false) means back or a tap outside does not dismiss the dialog;
                // only Yes or No closes it. Yes clears the stored login via logout and opens
                // LoginActivity, while No just cancels the dialog.
                builder.setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes) { dialog, id ->
                            customerLoginPreference.logout()

                            startActivity(
                                    Intent(
                                            this@MainActivity,
                                            LoginActivity::class.java
                                    )
                            )
                            // Finishing removes this signed-out screen, so back from LoginActivity
                            // does not return to it.
                            finish()
                        }
                        .setNegativeButton(R.string.no) { dialog, id -> dialog.cancel() }
                val alert = builder.create()
                alert.show()
            }

            R.id.drawer_ll_callUs -> {
                // Passes a fixed web address to whichever app handles ACTION_VIEW; no fragment,
                // title or highlight changes in this branch.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rental-service.example/fr/conditions/")))
            }

            // Legal is reached through the text label tvLegal rather than a row, so all seven
            // drawer rows end up transparent and none is highlighted for it.
            R.id.drawer_tv_legal -> {
                toolbar.setTitle(getString(R.string.legal))
                supportFragmentManager.beginTransaction()
                        .replace(
                                R.id.main_container,
                                NavigationLegalFragment()
                        )
                        .commit()

                llBookNow.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llDrive.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llTrips.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llProfile.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llAccident.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llRoadsideHelp.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llFindMyBook.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                drawer_bll_search.visibility = View.VISIBLE
                fabSearch.visibility = View.GONE
                toggleNavigationBottom(0)
            }
        }

        // Runs after every branch, including unmatched ids, so any call to this method closes the
        // drawer.
        drawer_layout.closeDrawer(Gravity.START)
    }

    /**
     * Recolours the three bottom items (reservations, rentals, profile) and, for 1 and 2, also
     * swaps the fragment. 0 only greys all three, 1 opens reservations and clears drawer
     * highlights, 2 opens rentals but leaves drawer row backgrounds as they were, and 3 only
     * highlights the profile item. Any other value changes nothing, and the bottom sign-out item's
     * colours are never touched here.
     */
    fun toggleNavigationBottom(screen: Int) {
        when (screen) {
            0 -> {
                ivReservations.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorGreyy))
                // Icons are tinted through setColorFilter and labels through setTextColor, so each
                // item needs both calls to change colour together.
                tvReservations.setTextColor(resources.getColor(R.color.colorGreyy))
                ivRentals.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorGreyy))
                tvRentals.setTextColor(resources.getColor(R.color.colorGreyy))
                ivbProfile.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorGreyy))
                tvbProfile.setTextColor(resources.getColor(R.color.colorGreyy))
            }

            // Reached from onClick on drawer_bll_reservations. toggleNavigationDrawer is not
            // involved on this path, so this case does its own fragment swap and drawer-row reset.
            1 -> {
                toolbar.setTitle(getString(R.string.my_reservations))
                supportFragmentManager.beginTransaction()
                        .replace(
                                R.id.main_container,
                                NavigationReservationsFragment()
                        )
                        .commit()

                llBookNow.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llDrive.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llTrips.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llProfile.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llAccident.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llRoadsideHelp.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                llFindMyBook.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.colorTransparent))
                ivReservations.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorAccent))
                tvReservations.setTextColor(resources.getColor(R.color.colorAccent))
                ivRentals.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorGreyy))
                tvRentals.setTextColor(resources.getColor(R.color.colorGreyy))
                ivbProfile.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorGreyy))
                tvbProfile.setTextColor(resources.getColor(R.color.colorGreyy))
                drawer_bll_search.visibility = View.VISIBLE
                fabSearch.visibility = View.GONE
            }

            // Reached from onClick on drawer_bll_rentals; like case 1, it shows the search row and
            // hides the FAB itself.
            2 -> {
                toolbar.setTitle(getString(R.string.rentals))
                supportFragmentManager.beginTransaction()
                        .replace(
                                R.id.main_container,
                                NavigationRentalsFragment()
                        )
                        .commit()
                ivReservations.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorGreyy))
                tvReservations.setTextColor(resources.getColor(R.color.colorGreyy))
                ivRentals.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorAccent))
                tvRentals.setTextColor(resources.getColor(R.color.colorAccent))
                ivbProfile.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorGreyy))
                tvbProfile.setTextColor(resources.getColor(R.color.colorGreyy))
                drawer_bll_search.visibility = View.VISIBLE
                fabSearch.visibility = View.GONE
            }

            // Only called from the profile branch of toggleNavigationDrawer, which has already
            // replaced the fragment and set the title, so this case only recolours.
            3 -> {
                ivReservations.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorGreyy))
                tvReservations.setTextColor(resources.getColor(R.color.colorGreyy))
                ivRentals.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorGreyy))
                tvRentals.setTextColor(resources.getColor(R.color.colorGreyy))
                ivbProfile.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorAccent))
                tvbProfile.setTextColor(resources.getColor(R.color.colorAccent))
            }
        }
    }

    /**
     * Bottom reservations and rentals go straight to toggleNavigationBottom. Bottom profile, the
     * Book Now label, bottom sign-out and legal instead pass a drawer view, so
     * toggleNavigationDrawer picks its branch by that view's id. Ids not listed do nothing, and
     * view must be non-null because !! throws otherwise.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.drawer_bll_rentals -> toggleNavigationBottom(2)
            R.id.drawer_bll_reservations -> toggleNavigationBottom(1)
            R.id.drawer_bll_profile -> toggleNavigationDrawer(llProfile)
            R.id.drawer_btv_bookNow -> toggleNavigationDrawer(llBookNow)
            // Passing llSignOut reuses the drawer sign-out branch, so the same confirmation dialog
            // appears.
            R.id.drawer_bll_signOut -> toggleNavigationDrawer(llSignOut)
            R.id.drawer_tv_legal -> toggleNavigationDrawer(tvLegal)
        }
    }

    /**
     * Back first closes an open drawer. Only when it is already closed does the default handling
     * run, and since fragment swaps are not on the back stack, that leaves the activity.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    // Guest mode disables most drawer and bottom-bar rows and dims their icon and label to alpha
    // 0.1. Book Now is left untouched, so it stays usable; Accident shows only during a rental.
    private fun loginAsGuest() {
        // A disabled row no longer triggers its click handling, while the alpha change on its icon
        // and label is what makes it look unavailable.
        llFindMyBook.isEnabled = false
        ivFindMyBook.alpha = 0.1f
        tvFindMyBook.alpha = 0.1f
        llDrive.isEnabled = false
        ivDrive.alpha = 0.1f
        tvDrive.alpha = 0.1f
        llTrips.isEnabled = false
        ivTrips.alpha = 0.1f
        tvTrips.alpha = 0.1f
        llProfile.isEnabled = false
        ivProfile.alpha = 0.1f
        tvProfile.alpha = 0.1f
        llRoadsideHelp.isEnabled = false
        ivRoadsideHelp.alpha = 0.1f
        tvRoadsideHelp.alpha = 0.1f
        llCallUs.isEnabled = false
        ivCallUs.alpha = 0.1f
        tvCallUs.alpha = 0.1f
        llSignOut.isEnabled = false
        ivSignOut.alpha = 0.1f
        tvSignOut.alpha = 0.1f
        // The legal label is disabled but, unlike the other entries, not dimmed, since it has no
        // separate icon.
        tvLegal.isEnabled = false
        llReservations.isEnabled = false
        ivReservations.alpha = 0.1f
        tvReservations.alpha = 0.1f
        llRentals.isEnabled = false
        ivRentals.alpha = 0.1f
        tvRentals.alpha = 0.1f
        llbProfile.isEnabled = false
        ivbProfile.alpha = 0.1f
        tvbProfile.alpha = 0.1f
        // The bottom sign-out item is switched off as well, so a guest has no sign-out path from
        // this screen.
        llbSignOut.isEnabled = false
        ivbSignOut.alpha = 0.1f
        tvbSignOut.alpha = 0.1f
    }


}
