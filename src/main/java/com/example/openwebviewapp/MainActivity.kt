/*
 * Shows one web address full-screen by wrapping an Android WebView in Compose's AndroidView under
 * the app theme. The composable creates and configures the view once, loads the address, and ties
 * the system back button to the page history: onPageStarted copies canGoBack into Compose state,
 * which enables BackHandler, whose callback calls goBack on the view reference set by factory and
 * update.
 */
package com.example.openwebviewapp

import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.example.openwebviewapp.ui.theme.OpenWebViewAppTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            OpenWebViewAppTheme {
                // A surface container using the 'background' color from the theme
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    WebView(url = "https://www.webapp.example/")
                }
            }
        }
    }
}

@Composable
fun WebView(url: String) {
    // Compose state, so writing it from the client callback causes recomposition and switches
    // BackHandler on or off.
    var backEnabled by remember { mutableStateOf(false) }
    // Not remembered, so it starts as null on every recomposition; the update block assigns the
    // existing view again.
    var webView: WebView? = null

    AndroidView(factory = { context ->
        WebView(context).apply {
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    // Read at each page start: after moving from the first page to a second it is
                    // true, and back on the first page it is false again, so back presses go past
                    // the WebView.
                    backEnabled = view.canGoBack()
                }

                override fun onReceivedError(view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?) {
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_LONG).show()
                }
            }
            // Applied before loadUrl so that the first load already runs with these settings.
            settings.setSettings()
            loadUrl(url)
            webView = this
        }
    }, update = { webView = it })

    BackHandler(enabled = backEnabled, onBack = { webView?.goBack() })
}

@Preview(showBackground = true)
@Composable
fun WebViewPreview() {
    OpenWebViewAppTheme {
        WebView("https://www.webapp.example/")
    }
}
