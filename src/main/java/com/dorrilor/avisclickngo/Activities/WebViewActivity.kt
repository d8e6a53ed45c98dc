/*
 * Shows a web page in a WebView, titled from the "Header" extra and loaded from the "URL" extra of
 * the starting intent. onCreate inflates the layout and then initViews looks up each view, wires
 * both toolbar icons to onClick, sets up zoom and viewport and starts the load. The progress bar
 * is hidden once a page finishes loading.
 */
package com.dorrilor.avisclickngo.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.dorrilor.avisclickngo.R

class WebViewActivity : AppCompatActivity(),View.OnClickListener {
    lateinit var tvHeader: TextView
    lateinit var progressBar: ProgressBar
    lateinit var ivBack: ImageView
    lateinit var webView: WebView
    lateinit var ivHome: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        initViews()
    }

    private fun initViews() {
        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(this)
        tvHeader = findViewById(R.id.Header)
        ivHome = findViewById(R.id.iv_home)
        ivHome.setOnClickListener(this)
        ivHome.visibility = View.VISIBLE
        tvHeader.setText(intent.getStringExtra("Header"))
        progressBar = findViewById(R.id.WebViewProgress)
        webView = findViewById(R.id.WebView)
        webView.settings.setSupportZoom(true)
        webView.settings.setBuiltInZoomControls(true)
        webView.settings.setLoadWithOverviewMode(true)
        webView.settings.setUseWideViewPort(true)
        webView.settings.javaScriptEnabled = true
        // A missing URL extra makes !! throw, so callers must supply one.
        webView.loadUrl(intent.getStringExtra("URL")!!)
        webView.webViewClient = object : WebViewClient() {
            // Hides the progress bar on each finished load; nothing here shows it again.
            override fun onPageFinished(view: WebView, url: String) {
                progressBar.visibility = View.INVISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.iv_back -> finish()
            R.id.iv_home -> {
                val intent = Intent(this, MainActivity::class.java)
                // NEW_TASK with CLEAR_TOP removes any activities above an existing MainActivity so
                // home returns to it, then this screen finishes.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
    }
}
