/*
 * Forwards each MetapsAnalyticsRepository call directly to the static
 * com.metaps.analytics.Analytics API and keeps no state of its own.
 */
package jp.co.telvabex.repository

import com.metaps.analytics.Analytics

class MetapsAnalyticsRepositoryImpl: MetapsAnalyticsRepository {
    override fun trackEvent(category: String, event: String) {
        Analytics.trackEvent(category, event)
    }

    override fun trackEventWithValue(category: String, event: String, value: Int) {
        Analytics.trackEvent(category, event, value)
    }

    override fun setAttribute(key: String, value: String) {
        Analytics.setAttribute(value, key)
    }

    override fun resetAttribute(key: String) {
        // Reset reuses Analytics.setAttribute, passing null as the first argument and the key as
        // the second.
        Analytics.setAttribute(null, key)
    }

    override fun getPushNotificationCustomText(): String {
        return Analytics.getPushNotificationCustomText()
    }
}
