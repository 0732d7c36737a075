package com.metaps.analytics

/**
 * Stand-in for the Metaps analytics SDK, which no registry serves: the members Loupe calls.
 * Events and attributes are kept in memory instead of being sent.
 */
object Analytics {
    val events = mutableListOf<Triple<String, String, Int?>>()
    val attributes = mutableMapOf<String, String>()
    var customText = ""

    @JvmStatic
    fun trackEvent(category: String, name: String) {
        events.add(Triple(category, name, null))
    }

    @JvmStatic
    fun trackEvent(category: String, name: String, value: Int) {
        events.add(Triple(category, name, value))
    }

    @JvmStatic
    fun setAttribute(value: String?, key: String) {
        if (value == null) attributes.remove(key) else attributes[key] = value
    }

    @JvmStatic
    fun getPushNotificationCustomText(): String = customText
}
