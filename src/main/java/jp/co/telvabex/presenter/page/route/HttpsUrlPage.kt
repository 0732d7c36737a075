/*
 * Shows a given URL in an Android WebView embedded in a Compose Scaffold below DefaultTopAppBar.
 * The WebView fills the space left by the Scaffold's inner padding.
 */
package jp.co.telvabex.presenter.page.route

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar

// A web page (terms, privacy policy, help articles) shown inside the app
@Composable
fun HttpsUrlPage(navController: NavController, url: String) {
    Scaffold(topBar = { DefaultTopAppBar(navController = navController) }) {
        // AndroidView calls factory only once, when it creates the WebView. The page that loads is
        // the url from first composition; no update block is given, so a later url value does not
        // reload.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // A plain WebViewClient makes link taps load inside this WebView instead of
                    // being handed to an external browser.
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true
                    loadUrl(url)
                }
            },
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
        )
    }
}
