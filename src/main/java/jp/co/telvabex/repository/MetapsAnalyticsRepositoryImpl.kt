package jp.co.telvabex.repository

import com.metaps.analytics.Analytics

class MetapsAnalyticsRepositoryImpl: MetapsAnalyticsRepository {
    override fun trackEvent(category: String, name: String) {
        Analytics.trackEvent(category, name)
    }

    override fun trackEventWithValue(category: String, name: String, value: Int) {
        Analytics.trackEvent(category, name, value)
    }

    override fun setAttribute(key: String, value: String) {
        Analytics.setAttribute(value, key)
    }

    override fun resetAttribute(key: String) {
        Analytics.setAttribute(null, key)
    }

    override fun getPushNotificationCustomText(): String {
        return Analytics.getPushNotificationCustomText()
    }
}
