/*
 * Forwards analytics events to the Metaps analytics repository, turning each typed event into a
 * category string plus event string through their rawValue. Most methods send at once. The
 * value-taking ones first turn a Double into an Int. The guest method waits for the membership
 * lookup from the profile repository before it sends. Attribute calls pass keys straight through,
 * with the enum overload reduced to its rawValue. The back-stack check decides whether a viewer
 * event should be sent and does not touch either repository.
 */
package jp.co.telvabex.usecase

import androidx.navigation.NavController

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.repository.MetapsAnalyticsRepository
import jp.co.telvabex.repository.MetapsAnalyticsRepositoryImpl
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl

/**
 * Both repositories default to concrete implementations, so callers may construct this with no
 * arguments or inject substitutes.
 */
class MetapsAnalyticsUsecaseImpl(
    private val metapsAnalyticsRepo: MetapsAnalyticsRepository = MetapsAnalyticsRepositoryImpl(),
    private val profileRepo: ProfileRepository = ProfileRepositoryImpl(),
): MetapsAnalyticsUsecase {

    // 共通
    override fun trackEventWithCategory(category: String, event: String) {
        // Free-form path: category and event are sent unchanged, with no check against the
        // AnalyticsCategory values.
        metapsAnalyticsRepo.trackEvent(category = category, event = event)
    }

    // Viewer
    override fun trackViewerEvent(event: AnalyticsEvent.Viewer) {
        metapsAnalyticsRepo.trackEvent(
            category = AnalyticsCategory.Viewer.rawValue,
            event = event.rawValue,
        )
    }
    // Viewer スクロール
    override fun trackViewerEventWithValue(event: AnalyticsEvent.Viewer, value: Double) {
        // Assigned in every branch of the when that does not return early, so it always holds a
        // value by the send below.
        var validatedValue: Int
        val category = AnalyticsCategory.Viewer.rawValue
        when(event) {
            // この2つは回数のみ調べるので、1を送る
            AnalyticsEvent.Viewer.ViewerPostsWatch -> {
                // Only the count matters here: a value below 1, such as 0.4, sends nothing, while
                // 1.0 or 3.7 both send 1.
                if (value < 1) return
                validatedValue = 1
            }

            AnalyticsEvent.Viewer.ViewerPostsScrollNumber -> {
                if (value >= 1) return
                validatedValue = 1
            }

            else -> {
                // Non-positive or over-range values become 0; otherwise the fraction is dropped,
                // so 12.9 sends 12, -2.0 sends 0 and 3.0e9 sends 0.
                validatedValue = if (value <= 0 || value > Int.MAX_VALUE) 0 else value.toInt()
            }
        }
        // Reached only by branches that did not return early.
        metapsAnalyticsRepo.trackEventWithValue(
            category = category,
            event = event.rawValue,
            value = validatedValue,
        )
    }

    /**
     * Only ViewerPostsScrollTime is handled; every other LargeScale event falls into the empty
     * else branch and sends nothing.
     */
    override fun trackLargeScaleEventWithValue(event: AnalyticsEvent.LargeScale, value: Double) {
        val category = AnalyticsCategory.LargeScale.rawValue
        when(event) {
            AnalyticsEvent.LargeScale.ViewerPostsScrollTime -> {
                val validatedValue = if (value <= 0 || value > Int.MAX_VALUE) 0 else value * 1000    // 秒をミリ秒に変換
                if (value >= 1) return
                metapsAnalyticsRepo.trackEventWithValue(
                    category = category,
                    event = event.rawValue,
                    value = validatedValue.toInt(),
                )
            }

            else -> {}
        }
    }

    // Switch
    override fun trackSwitchEvent(event: AnalyticsEvent.Switch) {
        metapsAnalyticsRepo.trackEvent(
            category = AnalyticsCategory.Switch.rawValue,
            event = event.rawValue,
        )
    }

    // Engagement
    override fun trackEngagementEvent(event: AnalyticsEvent.Engagement) {
        metapsAnalyticsRepo.trackEvent(
            category = AnalyticsCategory.Engagement.rawValue,
            event = event.rawValue,
        )
    }

    // Poster
    override fun trackPosterEvent(event: AnalyticsEvent.Poster) {
        metapsAnalyticsRepo.trackEvent(
            category = AnalyticsCategory.Poster.rawValue,
            event = event.rawValue,
        )
    }

    // Guest
    override fun trackGuestEvent(event: AnalyticsEvent.Guest): Single<Unit> {
        // The event is sent inside map, so nothing is tracked until the returned Single is
        // subscribed. It emits Unit whether or not the entry type was GUEST, and a failed
        // membershipEntry reaches the subscriber without tracking anything.
        return profileRepo.membershipEntry()
            .map {
                if (it.value == EntryType.GUEST) {
                    metapsAnalyticsRepo.trackEvent(
                    category = AnalyticsCategory.Guest.rawValue,
                    event = event.rawValue,
                    )
                }
            }
    }

    // 会員登録
    override fun trackRegisterEvent(event: AnalyticsEvent.Register) {
        metapsAnalyticsRepo.trackEvent(
            category = AnalyticsCategory.Register.rawValue,
            event = event.rawValue,
        )
    }

    // 検索
    override fun trackSearchEvent(event: AnalyticsEvent.Search) {
        metapsAnalyticsRepo.trackEvent(
            category = AnalyticsCategory.Search.rawValue,
            event = event.rawValue,
        )
    }

    // カテゴリー選択
    override fun trackSelectCategoryEvent(event: AnalyticsEvent.SelectCategory) {
        metapsAnalyticsRepo.trackEvent(
            category = AnalyticsCategory.SelectCategory.rawValue,
            event = event.rawValue,
        )
    }

    // 投稿読み込み
    override fun trackLoadPostEvent(event: AnalyticsEvent.LoadPost) {
        metapsAnalyticsRepo.trackEvent(
            category = AnalyticsCategory.LoadPost.rawValue,
            event = event.rawValue,
        )
    }

    /**
     * Enum keys are reduced to their rawValue, while the String overload below forwards the key as
     * given.
     */
    override fun setAttribute(key: AnalyticsAttributeKey, value: String) {
        metapsAnalyticsRepo.setAttribute(key = key.rawValue, value = value)
    }

    override fun setAttribute(key: String, value: String) {
        metapsAnalyticsRepo.setAttribute(key = key, value = value)
    }

    override fun resetAttributeValue(key: String) {
        metapsAnalyticsRepo.resetAttribute(key = key)
    }

    override fun getPushNotificationCustomText(): String = metapsAnalyticsRepo.getPushNotificationCustomText()

    override fun judgeSendTrackViewerEvent(navController: NavController): Boolean {
        // The last back-stack entry is the current screen, so fewer than two entries means there
        // is no previous screen to check.
        if (navController.currentBackStack.value.size < 2) return false
        // Takes the entry just below the current one; a null route yields false.
        val previousScreenID = navController.currentBackStack.value[navController.currentBackStack.value.size - 2].destination.route ?: return false
        // Routes are compared as registered templates with their placeholders, not filled-in
        // arguments, so only these three route patterns count as a matching previous screen.
        return previousScreenID == "posts/hashtag/{hashtag}/?post_display_type={post_display_type}&circle={circle}&post_ids={post_ids}" ||
                previousScreenID == "tab/home/top" ||
                previousScreenID == "users/{user_id}"
    }
}
