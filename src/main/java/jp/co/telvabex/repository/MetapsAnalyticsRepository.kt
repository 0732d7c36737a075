package jp.co.telvabex.repository

interface MetapsAnalyticsRepository {
    fun trackEvent(category: String, name: String)
    fun trackEventWithValue(category: String, name: String, value: Int)
    fun setAttribute(key: String, value: String)
    fun resetAttribute(key: String)
    fun getPushNotificationCustomText(): String
}
