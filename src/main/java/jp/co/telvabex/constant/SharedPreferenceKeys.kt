/*
 * Collects the key strings for values kept in Android SharedPreferences, so that every reader and
 * writer uses the same key. Unlike the other keys, areaId is camelCase.
 */
package jp.co.telvabex.constant

object SharedPreferenceKeys {
    const val guestToken = "guest_token"
    const val accessToken = "access_token"
    const val refreshToken = "refresh_token"
    const val expiresAt = "expires_at"
    const val pushNoticeTokenId = "push_notice_token_id"
    const val fcmToken = "fcm_token"
    const val isAgreed = "is_agreed"
    const val isDoneFirstLaunch = "is_done_first_launch"
    const val areaId = "areaId"
}
