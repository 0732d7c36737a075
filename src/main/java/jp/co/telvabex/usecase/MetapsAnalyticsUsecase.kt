package jp.co.telvabex.usecase

import androidx.navigation.NavController

import io.reactivex.rxjava3.core.Single

import kotlin.Unit

interface MetapsAnalyticsUsecase {
    // MARK: - general
    fun judgeSendTrackViewerEvent(navController: NavController): Boolean
    fun getPushNotificationCustomText(): String

    // MARK: - singular event use cases
    fun trackEventWithCategory(category: String, event: String)
    fun trackGuestEvent(event: AnalyticsEvent.Guest): Single<Unit>
    fun trackSearchEvent(event: AnalyticsEvent.Search)
    fun trackSwitchEvent(event: AnalyticsEvent.Switch)
    fun trackViewerEvent(event: AnalyticsEvent.Viewer)
    fun trackViewerEventWithValue(event: AnalyticsEvent.Viewer, value: Double)
    fun trackPosterEvent(event: AnalyticsEvent.Poster)
    fun trackRegisterEvent(event: AnalyticsEvent.Register)
    fun trackLoadPostEvent(event: AnalyticsEvent.LoadPost)
    fun trackEngagementEvent(event: AnalyticsEvent.Engagement)
    fun trackSelectCategoryEvent(event: AnalyticsEvent.SelectCategory)
    fun trackLargeScaleEventWithValue(event: AnalyticsEvent.LargeScale, value: Double)

    // MARK: - treats attributes
    fun setAttribute(key: AnalyticsAttributeKey, value: String)
    fun setAttribute(key: String, value: String)
    fun resetAttributeValue(key: String)
}
