/*
 * Shows a single location on a map. onCreate sets the header from the "Header" extra, makes the
 * back button finish the screen, and asks the map fragment for its map asynchronously. Once
 * onMapReady runs, a marker is placed at the "LatLng" extra and the camera animates to it at zoom
 * 15.
 */
package com.dorrilor.avisclickngo.Activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.dorrilor.avisclickngo.R

class MapsActivity : AppCompatActivity(), OnMapReadyCallback, View.OnClickListener {

    /**
     * Assigned only in onMapReady, so any read before the map callback has run throws an
     * uninitialized-property exception.
     */
    private lateinit var mMap: GoogleMap
    lateinit var tvHeader: TextView
    lateinit var ivBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)

        tvHeader = findViewById(R.id.Header)
        tvHeader.text = intent.getStringExtra("Header")

        ivBack = findViewById(R.id.Back)
        ivBack.setOnClickListener(this)

        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)


    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // The caller must supply the "LatLng" extra, because a missing one makes this non-null
        // assertion throw as soon as the map is ready.
        val customLatLng: LatLng = intent.getParcelableExtra("LatLng")!!
        mMap.addMarker(MarkerOptions().position(customLatLng)
            .title(intent.getStringExtra("MarkerTitle")))

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(customLatLng, 15.0f))
    }

    override fun onClick(v: View?) {
        // The safe call lets a null view fall through the when without matching anything.
        when(v?.id) {
            R.id.Back -> {
                finish()
            }
        }
    }
}
