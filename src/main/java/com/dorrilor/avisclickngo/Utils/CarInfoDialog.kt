/*
 * Shows a car's door, luggage and seat counts in a dialog, reading them as strings from the
 * argument Bundle under "Doors", "Bags" and "Seats". The window width is computed from the screen
 * in onCreate, which runs before onCreateDialog sizes the window, and the layout inflated in
 * onCreateView is filled in by initView.
 */
package com.dorrilor.avisclickngo.Utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorrilor.avisclickngo.R

class CarInfoDialog : DialogFragment() {
    /**
     * Window width in pixels, eight ninths of the screen width; stays 0 until onCreate runs.
     */
    private var mWidth: Int = 0

    companion object {
        fun newInstance(): CarInfoDialog {
            return CarInfoDialog()
        }

        /**
         * Arguments set here survive fragment recreation; callers put the counts as strings under
         * the keys read in initView.
         */
        fun newInstance(mBundle: Bundle): CarInfoDialog {
            var carInfoDialog = CarInfoDialog()
            carInfoDialog.arguments = mBundle
            return carInfoDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val displayMetrics = DisplayMetrics()
        (activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            .getMetrics(displayMetrics)
        // Leaves a one-ninth margin: a 1080-pixel-wide screen gives 1080 - 120 = 960.
        mWidth = displayMetrics.widthPixels - (displayMetrics.widthPixels / 9)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.car_info_dialog, container, false)

        initView(v)
        return v
    }

    private fun initView(v: View) {
        var tvDoor = v.findViewById<TextView>(R.id.tv_door_dialog)
        var tvLuggage = v.findViewById<TextView>(R.id.tv_luggage_dialog)
        var tvPassenger = v.findViewById<TextView>(R.id.tv_passenger_dialog)
        var tvTitle = v.findViewById<TextView>(R.id.tvCarInfo)

        // Without arguments, as from the no-argument newInstance, the views keep the text set in
        // the layout.
        if (arguments != null) {
            tvDoor.setText(arguments!!.getString("Doors"))
            tvLuggage.setText(arguments!!.getString("Bags"))
            tvPassenger.setText(arguments!!.getString("Seats"))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val linearLayout = LinearLayout(activity!!)
        linearLayout.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val mDialog = Dialog(activity!!)
        // The no-title feature has to be requested before setContentView; the width comes from
        // mWidth, already filled by onCreate.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(linearLayout)
        mDialog.window!!.setLayout(mWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        return mDialog
    }
}
