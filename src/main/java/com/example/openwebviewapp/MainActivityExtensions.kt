/*
 * Enables JavaScript, DOM storage and zoom, fits wide pages to the screen, and uses the system's
 * HTTP agent string.
 */
package com.example.openwebviewapp

import android.webkit.WebSettings

fun WebSettings.setSettings() {
    javaScriptEnabled = true
    loadWithOverviewMode = true
    useWideViewPort = true
    cacheMode = WebSettings.LOAD_DEFAULT
    setSupportZoom(true)
    userAgentString = System.getProperty("http.agent")
    domStorageEnabled = true
}
