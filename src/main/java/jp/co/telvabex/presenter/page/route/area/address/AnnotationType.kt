/*
 * Maps each tappable document to a span tag and its callback value.
 */
package jp.co.telvabex.presenter.page.route.area.address

enum class AnnotationType(val rawValue: Pair<String, String>) {
    TermsOfUse(Pair("term", "https://webview.app.example/term/")),
    PrivacyPolicy(Pair("policy", "https://webview.app.example/policy/"))
}
