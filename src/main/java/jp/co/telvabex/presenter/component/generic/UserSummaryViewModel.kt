/*
 * Checks whether a user id matches the uid of the repository's current membership, and returns the
 * answer as an RxJava Single.
 */
package jp.co.telvabex.presenter.component.generic

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl

/**
 * profileRepo defaults to a new ProfileRepositoryImpl, so a different repository can be injected.
 */
class UserSummaryViewModel(
    val profileRepo: ProfileRepository = ProfileRepositoryImpl()
) : ViewModel() {

    /**
     * 自分のページか否か
     */
    fun isMyPage(userId: String?): Single<Boolean> {
        return profileRepo
            .membership()
            .map {
                // A missing value or uid throws inside map, so the Single fails rather than
                // emitting false.
                val value = it.value ?: throw Error()

                val uid = value.uid ?: throw Error()
                // A null userId is compared as an empty string.
                uid == (userId ?: "")
            }
    }
}
