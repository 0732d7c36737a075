/*
 * Defines a closed set of log event payloads, each subclass a data class holding one event kind's
 * fields, so a `when` over LogEvent can cover every case without an else branch.
 */
package jp.co.telvabex.usecase

sealed class LogEvent {
    data class Login(
        val method: String,
        val start_date: String,
        val access_token: String?,
        val refresh_token: String?,
        val app_version: String
    ) : LogEvent()

    data class UserScreenView(
        val user_id: String
    ) : LogEvent()

    data class ViewPosts(
        val user_id: String,
        val post_id: String,
        val display_time: Double
    ) : LogEvent()

    data class GoHere(
        val user_id: String,
        val post_id: Int
    ) : LogEvent()

    data class LocationButtonTap(
        val user_id: String,
        val post_id: Int
    ) : LogEvent()

    /**
     * fatal defaults to 0 when only a reason is given.
     */
    data class AppException(
        val fatal: Int = 0,
        val reason: String
    ) : LogEvent()
}
