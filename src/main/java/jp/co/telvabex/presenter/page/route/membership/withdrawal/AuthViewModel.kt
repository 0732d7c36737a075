/*
 * Clears stored credentials. signOutDisposable returns a Completable that, when subscribed, blanks
 * the access, refresh and guest tokens in shared preferences, and getInstance builds an instance
 * over the application context.
 */
package jp.co.telvabex.presenter.page.route.membership.withdrawal

import android.content.Context

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import jp.co.telvabex.repository.SharedPreferenceRepository
import jp.co.telvabex.repository.SharedPreferenceRepositoryImpl
import jp.co.telvabex.repository.sharedpreference.SharedPreference

// サインイン状態: サインアウトで会員・ゲストのトークンを端末から消す
class AuthViewModel(
    private val sharedPrefRepo: SharedPreferenceRepository
) {
    /**
     * Clearing is lazy: nothing changes until the Completable is subscribed. Empty strings count
     * as absent, since AuthRepositoryImpl's token getters turn empty into null.
     */
    fun signOutDisposable(disposable: CompositeDisposable): Completable = Completable.fromAction {
        sharedPrefRepo.accessToken = ""
        sharedPrefRepo.refreshToken = ""
        sharedPrefRepo.guestToken = ""
    }

    companion object {
        /**
         * Wraps context.applicationContext, so the preferences object never keeps a reference to
         * the Activity or other short-lived context passed in.
         */
        fun getInstance(context: Context) =
            AuthViewModel(SharedPreferenceRepositoryImpl(SharedPreference(context.applicationContext)))
    }
}
