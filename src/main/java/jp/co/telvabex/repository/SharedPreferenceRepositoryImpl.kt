package jp.co.telvabex.repository

import java.util.Date
import jp.co.telvabex.repository.sharedpreference.SharedPreference

class SharedPreferenceRepositoryImpl(
    private val sharedPreference: SharedPreference = SharedPreference()
) : SharedPreferenceRepository {

    override var accessToken: String
        set(token) = sharedPreference.setStringSync("access_token", token)
        get() = sharedPreference.getString("access_token").orEmpty()

    override var refreshToken: String
        set(token) = sharedPreference.setStringSync("refresh_token", token)
        get() = sharedPreference.getString("refresh_token").orEmpty()

    override var expiresAt: Date
        set(date) = sharedPreference.setDateSync("expires_at", date)
        get() = sharedPreference.getDate("expires_at") ?: Date(0)

    override var fcmToken: String
        set(token) = sharedPreference.setStringSync("fcm_token", token)
        get() = sharedPreference.getString("fcm_token").orEmpty()

    override fun getPushNoticeTokenId(): Int? {
        return sharedPreference.getInt("push_notice_token_id")
    }

    override fun setPushNoticeTokenId(id: Int) {
        sharedPreference.setInt("push_notice_token_id", id)
    }

    override var areaId: Int?
        get() = sharedPreference.getInt("areaId")
        set(value) {
            if (value != null) {
                sharedPreference.setInt("areaId", value)
            } else {
                sharedPreference.delete("areaId")
            }
        }

    override var guestToken: String
        set(token) = sharedPreference.setStringSync("guest_token", token)
        get() = sharedPreference.getString("guest_token").orEmpty()

    override fun setIsDoneFirstLaunch(isDone: Boolean) {
        sharedPreference.setBoolean("is_done_first_launch", isDone)
    }

    override fun isDoneFirstLaunch(): Boolean {
        return sharedPreference.getBoolean("is_done_first_launch") ?: false // 値が登録されていない場合は`false`を返す
    }

    override fun setIsAgreed(agreed: Boolean) {
        sharedPreference.setBoolean("is_agreed", agreed)
    }

    override fun isAgreed(): Boolean {
        return sharedPreference.getBoolean("is_agreed") ?: false // 値が登録されていない場合は`false`を返す
    }
}
