package jp.co.telvabex.usecase

import androidx.navigation.NavController

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.enumclass.CategoryType

interface MetapsAnalyticsUsecase {
    fun trackEventWithCategory(category: String, event: String)

    fun trackViewerEvent(event: AnalyticsEvent.Viewer)

    fun trackViewerEventWithValue(event: AnalyticsEvent.Viewer, value: Double)

    fun trackLargeScaleEventWithValue(event: AnalyticsEvent.LargeScale, value: Double)

    fun trackSwitchEvent(event: AnalyticsEvent.Switch)

    fun trackEngagementEvent(event: AnalyticsEvent.Engagement)

    fun trackPosterEvent(event: AnalyticsEvent.Poster)

    /**
     * ゲストユーザーのみイベントを送信
     */
    fun trackGuestEvent(event: AnalyticsEvent.Guest): Single<Unit>

    fun trackRegisterEvent(event: AnalyticsEvent.Register)

    fun trackSearchEvent(event: AnalyticsEvent.Search)

    fun trackSelectCategoryEvent(event: AnalyticsEvent.SelectCategory)

    fun trackLoadPostEvent(event: AnalyticsEvent.LoadPost)

    fun setAttribute(key: AnalyticsAttributeKey, value: String)

    fun setAttribute(key: String, value: String)

    fun resetAttributeValue(key: String)

    // プッシュ通知カスタムテキスト取得
    fun getPushNotificationCustomText(): String

    fun judgeSendTrackViewerEvent(navController: NavController): Boolean
}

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
