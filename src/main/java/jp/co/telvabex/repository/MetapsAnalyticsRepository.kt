/*
 * Declares the analytics operations: event tracking with or without an integer value, setting and
 * resetting attributes, and reading push text.
 */
package jp.co.telvabex.repository

interface MetapsAnalyticsRepository {
    fun trackEvent(category: String, event: String)
    fun trackEventWithValue(category: String, event: String, value: Int)
    fun setAttribute(key: String, value: String)
    fun resetAttribute(key: String)
    fun getPushNotificationCustomText(): String
}
