/*
 * Sends the app's analytics events to Firebase Analytics. log maps each LogEvent case to an event
 * name and a parameter bundle, adds a timestamp and logs the result, while setUserId passes the
 * user id straight through. With no shared context the analytics instance is null, and both calls
 * then do nothing.
 */
package jp.co.telvabex.repository

import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.telvabex.MainActivity
import jp.co.telvabex.constant.FAUtil
import jp.co.telvabex.usecase.LogEvent

/**
 * The default is resolved when the object is built, so a context set later never reaches an
 * instance made earlier.
 */
class FARepositoryImpl(
    private val analytics: FirebaseAnalytics? = MainActivity.sharedContext?.let { FirebaseAnalytics.getInstance(it) }
) : FARepository {

    override fun setUserId(userId: String?) {
        analytics?.setUserId(userId)
    }

    override fun log(event: LogEvent) {
        // The when is an expression that is destructured, so it must cover every LogEvent case; a
        // new event needs its own branch here.
        val (name, params) = when (event) {
            is LogEvent.AppException -> FAUtil.Event.APP_EXCEPTION.name to bundleOf(
                FAUtil.Event.APP_EXCEPTION.Param.Fatal.key to event.fatal.toLong(),
                FAUtil.Event.APP_EXCEPTION.Param.Reason.key to event.reason
            )
            is LogEvent.UserScreenView -> FAUtil.Event.SCREEN_VIEW.User.Param.let {
                // Screen name and class come from fixed constants; only the user id varies per
                // event.
                FAUtil.Event.SCREEN_VIEW.name to bundleOf(
                    it.SCREEN_NAME.key to it.SCREEN_NAME.value,
                    it.SCREEN_CLASS.key to it.SCREEN_CLASS.value,
                    "user_id" to event.user_id
                )
            }
            is LogEvent.Login -> "login" to bundleOf(
                "method" to event.method,
                "start_date" to event.start_date,
                "app_version" to event.app_version
            )
            is LogEvent.ViewPosts -> "view_posts" to bundleOf(
                "user_id" to event.user_id,
                "post_id" to event.post_id,
                "display_time" to event.display_time
            )
            is LogEvent.GoHere -> "go_here" to bundleOf("user_id" to event.user_id, "post_id" to event.post_id)
            is LogEvent.LocationButtonTap -> "location_button_tap" to bundleOf("user_id" to event.user_id, "post_id" to event.post_id)
        }
        // Every event gets the timestamp in whole seconds since the epoch, so 1_700_000_000_999 ms
        // gives 1_700_000_000.
        params.putInt(FAUtil.Param.Timestamp.key, (System.currentTimeMillis() / 1000).toInt())
        // The bundle is built even when there is no analytics instance to receive it.
        analytics?.logEvent(name, params)
    }
}
