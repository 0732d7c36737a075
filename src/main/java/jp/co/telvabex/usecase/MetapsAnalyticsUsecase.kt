/*
 * Declares the analytics tracking contract: general checks, one tracking method per AnalyticsEvent
 * group, and attribute setters. Two top-level maps turn a CategoryType into the matching Poster or
 * SelectCategory event, which is the argument type that trackPosterEvent and
 * trackSelectCategoryEvent take.
 */
package jp.co.telvabex.usecase

import androidx.navigation.NavController

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.enumclass.CategoryType

import kotlin.Unit

/**
 * Only trackGuestEvent returns a Single; the other track methods return nothing, so their outcome
 * is not reported to the caller.
 */
interface MetapsAnalyticsUsecase {
    // MARK: - general
    fun judgeSendTrackViewerEvent(navController: NavController): Boolean
    // プッシュ通知カスタムテキスト取得
    fun getPushNotificationCustomText(): String

    // MARK: - singular event use cases
    fun trackEventWithCategory(category: String, event: String)
    /**
     * ゲストユーザーのみイベントを送信
     */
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
    /**
     * String-keyed overload of setAttribute; resetAttributeValue also takes a raw string key and
     * has no AnalyticsAttributeKey overload.
     */
    fun setAttribute(key: String, value: String)
    fun resetAttributeValue(key: String)
}

/**
 * Covers eight CategoryType values, and get with an unlisted type returns null. Shopping maps to
 * the Buy event and FamousPlace to the Place event.
 */
val categoryPosterEvent: Map<CategoryType, AnalyticsEvent.Poster> = mapOf(
    CategoryType.Discover to AnalyticsEvent.Poster.PosterDiscover,    // 見つける
    CategoryType.Eat to AnalyticsEvent.Poster.PosterEat,    // 食べる
    CategoryType.Use to AnalyticsEvent.Poster.PosterUse,    // 使う
    CategoryType.Shopping to AnalyticsEvent.Poster.PosterBuy,    // 買う
    CategoryType.Play to AnalyticsEvent.Poster.PosterPlay,    // 遊ぶ
    CategoryType.FamousPlace to AnalyticsEvent.Poster.PosterPlace,    // 場所
    CategoryType.View to AnalyticsEvent.Poster.PosterView,    // 景色
    CategoryType.Event to AnalyticsEvent.Poster.PosterEvent,    // イベント
)

/**
 * Has the same eight keys as categoryPosterEvent, each paired with its SelectCategory counterpart.
 */
val categorySelectCategoryEvent: Map<CategoryType, AnalyticsEvent.SelectCategory> = mapOf(
    CategoryType.Discover to AnalyticsEvent.SelectCategory.SelectCategoryDiscover,    // 見つける
    CategoryType.Eat to AnalyticsEvent.SelectCategory.SelectCategoryEat,    // 食べる
    CategoryType.Use to AnalyticsEvent.SelectCategory.SelectCategoryUse,    // 使う
    CategoryType.Shopping to AnalyticsEvent.SelectCategory.SelectCategoryBuy,    // 買う
    CategoryType.Play to AnalyticsEvent.SelectCategory.SelectCategoryPlay,    // 遊ぶ
    CategoryType.FamousPlace to AnalyticsEvent.SelectCategory.SelectCategoryPlace,    // 場所
    CategoryType.View to AnalyticsEvent.SelectCategory.SelectCategoryView,    // 景色
    CategoryType.Event to AnalyticsEvent.SelectCategory.SelectCategoryEvent,    // イベント
)
