/*
 * Checks MainActivity's WebView under Robolectric: the page it loads at launch, its settings, its
 * error toast and how it handles the back button. Each test gets a freshly built activity, because
 * JUnit creates a new test instance per test and the fields run in declaration order. The agent
 * property is set before the activity is built. The WebView is found by walking the view tree from
 * the decor view. Tests then call the WebViewClient held by its shadow directly, or go through the
 * back dispatcher.
 */
package com.example.openwebviewapp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val url = "https://www.webapp.example/"
    private val agent = "Dalvik/2.1.0".also { System.setProperty("http.agent", it) } // unset on this JVM
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Searches depth-first and returns the first WebView found; the !! makes setup fail if the
     * layout contains none.
     */
    private val webView = find(activity.window.decorView)!!

    private fun find(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { group ->
        (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) }
    }

    private fun startPageAndPressBack(pageUrl: String) {
        shadowOf(webView).webViewClient.onPageStarted(webView, pageUrl, null)
        // Idles the main looper so any work posted from onPageStarted runs before the back press.
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressedDispatcher.onBackPressed()
    }

    @Test
    fun launchLoadsPageWithSettings() {
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        with(webView.settings) {
            assertTrue(javaScriptEnabled && domStorageEnabled && supportZoom())
            assertTrue(useWideViewPort && loadWithOverviewMode)
            assertEquals(WebSettings.LOAD_DEFAULT, cacheMode)
            assertEquals(agent, userAgentString)
        }
    }

    @Test
    fun failedLoadShowsInternetError() {
        shadowOf(webView).webViewClient.onReceivedError(webView, null, null)
        assertEquals(activity.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backGoesBackInWebViewHistory() {
        // Two history entries make going back possible, so back should return to the first URL
        // instead of finishing.
        shadowOf(webView).pushEntryToHistory(url)
        shadowOf(webView).pushEntryToHistory(url + "next")
        startPageAndPressBack(url + "next")
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertEquals(url, webView.url)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backWithoutHistoryFinishesActivity() {
        // With no pushed history, there is nothing to go back to, so the press should end the
        // activity.
        startPageAndPressBack(url)
        assertEquals(0, shadowOf(webView).goBackInvocations)
        assertTrue(activity.isFinishing)
    }
}
