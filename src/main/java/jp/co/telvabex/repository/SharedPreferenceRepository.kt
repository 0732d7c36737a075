/*
 * Declares the settings the app keeps between launches, such as auth tokens, push and area ids and
 * first-launch and agreement flags.
 */
package jp.co.telvabex.repository

import java.util.Date

interface SharedPreferenceRepository {

    var fcmToken: String
    var accessToken: String
    var refreshToken: String
    var expiresAt: Date

    fun getPushNoticeTokenId(): Int?
    fun setPushNoticeTokenId(id: Int)

    var areaId : Int?

    var guestToken: String
    fun setIsDoneFirstLaunch(isDone: Boolean)
    fun isDoneFirstLaunch(): Boolean
    fun setIsAgreed(agreed: Boolean)
    fun isAgreed(): Boolean
}
