/*
 * Holds the URLs of external pages: the guideline, the app's Play Store listing, the company site,
 * the terms of use and the privacy policy.
 */
package jp.co.telvabex.constant

const val GuideLineUrl =
    "https://support.example/guideline"
const val GooglePlayStore = "https://play.google.com/store/apps/details?id=jp.co.telvabex"
const val CompanyUrl = "https://company.example/"
const val TermsOfUseUrl = "https://webview.app.example/term/"
const val PrivacyPolicyUrl = "https://webview.app.example/policy/"
