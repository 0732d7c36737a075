/*
 * Analytics category names; each case matches a nested enum of AnalyticsEvent by name and carries
 * its string form in rawValue.
 */
package jp.co.telvabex.usecase

enum class AnalyticsCategory(val rawValue: String) {
    Viewer("viewer"),
    LargeScale("largeScale"),
    Switch("switch"),
    Engagement("engagement"),
    Poster("poster"),
    Guest("guest"),
    Register("register"),
    Search("search"),
    SelectCategory("selectCategory"),
    LoadPost("loadPost")
}
