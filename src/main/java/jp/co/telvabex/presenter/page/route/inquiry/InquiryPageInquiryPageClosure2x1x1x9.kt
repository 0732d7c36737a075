/*
 * Tap handler for the policy text: if the tapped offset lies in a "policy" annotation, it
 * navigates to the policy web page.
 */
package jp.co.telvabex.presenter.page.route.inquiry

import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController

import jp.co.telvabex.util.extension.URLEncode

internal class InquiryPageInquiryPageClosure2x1x1x9(
    private val annotatedPolicyString: AnnotatedString,
    private val navController: NavController
) : Function1<Int, Unit> {
    override fun invoke(offset: Int) {
        annotatedPolicyString
            .getStringAnnotations(tag = "policy", start = offset, end = offset)
            .firstOrNull()
            ?.let {
                // The annotation's own item is ignored; the route is always this fixed URL, passed
                // through URLEncode before navigation.
                navController.navigate("https://webview.sample-app.example/policy/".URLEncode())
            }
    }
}
