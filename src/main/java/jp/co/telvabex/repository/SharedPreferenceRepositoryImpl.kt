/*
 * Stores each setting under one SharedPreference key and turns missing values into defaults:
 * strings come back empty, the expiry date comes back as the epoch and flags come back false,
 * while the integer ids stay nullable. Strings and dates are written with the synchronous setters,
 * and ints and booleans with the plain setters.
 */
package jp.co.telvabex.repository

import java.util.Date
import jp.co.telvabex.constant.SharedPreferenceKeys
import jp.co.telvabex.repository.sharedpreference.SharedPreference

/**
 * The default builds a new SharedPreference; pass one in to share or replace the store.
 */
class SharedPreferenceRepositoryImpl(
    private val sharedPreference: SharedPreference = SharedPreference()
) : SharedPreferenceRepository {

    override var accessToken: String
        set(token) = sharedPreference.setStringSync(SharedPreferenceKeys.accessToken, token)
        get() = sharedPreference.getString(SharedPreferenceKeys.accessToken).orEmpty()

    override var refreshToken: String
        set(token) = sharedPreference.setStringSync(SharedPreferenceKeys.refreshToken, token)
        get() = sharedPreference.getString(SharedPreferenceKeys.refreshToken).orEmpty()

    /**
     * An unset expiry reads as Date(0), 1 January 1970 UTC, which is earlier than any current
     * date.
     */
    override var expiresAt: Date
        set(date) = sharedPreference.setDateSync(SharedPreferenceKeys.expiresAt, date)
        get() = sharedPreference.getDate(SharedPreferenceKeys.expiresAt) ?: Date(0)

    override var fcmToken: String
        set(token) = sharedPreference.setStringSync(SharedPreferenceKeys.fcmToken, token)
        get() = sharedPreference.getString(SharedPreferenceKeys.fcmToken).orEmpty()

    /**
     * Returns null when getInt finds nothing for the key.
     */
    override fun getPushNoticeTokenId(): Int? {
        return sharedPreference.getInt(SharedPreferenceKeys.pushNoticeTokenId)
    }

    override fun setPushNoticeTokenId(id: Int) {
        sharedPreference.setInt(SharedPreferenceKeys.pushNoticeTokenId, id)
    }

    /**
     * Assigning null deletes the key rather than storing a value, so a cleared area and one never
     * set read the same through the getter.
     */
    override var areaId: Int?
        get() = sharedPreference.getInt(SharedPreferenceKeys.areaId)
        set(value) {
            if (value != null) {
                sharedPreference.setInt(SharedPreferenceKeys.areaId, value)
            } else {
                sharedPreference.delete(SharedPreferenceKeys.areaId)
            }
        }

    /**
     * As with the other string settings, an absent guest token reads as an empty string, not null.
     */
    override var guestToken: String
        set(token) = sharedPreference.setStringSync(SharedPreferenceKeys.guestToken, token)
        get() = sharedPreference.getString(SharedPreferenceKeys.guestToken).orEmpty()

    override fun setIsDoneFirstLaunch(isDone: Boolean) {
        sharedPreference.setBoolean(SharedPreferenceKeys.isDoneFirstLaunch, isDone)
    }

    override fun isDoneFirstLaunch(): Boolean {
        return sharedPreference.getBoolean(SharedPreferenceKeys.isDoneFirstLaunch) ?: false // 値が登録されていない場合は`false`を返す
    }

    override fun setIsAgreed(agreed: Boolean) {
        sharedPreference.setBoolean(SharedPreferenceKeys.isAgreed, agreed)
    }

    override fun isAgreed(): Boolean {
        return sharedPreference.getBoolean(SharedPreferenceKeys.isAgreed) ?: false // 値が登録されていない場合は`false`を返す
    }
}
