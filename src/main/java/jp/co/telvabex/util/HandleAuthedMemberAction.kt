/*
 * Runs an action only for authenticated members. It reads the membership entry, handles the result
 * on the main thread, and then either calls the action or navigates to the guest registration
 * prompt. The subscription is added to the caller's disposable.
 */
package jp.co.telvabex.util

import androidx.navigation.NavController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.usecase.ProfileUsecase
import jp.co.telvabex.usecase.ProfileUsecaseImpl

fun handleAuthedMemberAction(
    navController: NavController,
    disposable: CompositeDisposable,
    profileUsecase: ProfileUsecase = ProfileUsecaseImpl(),
    action: () -> Unit
) {
    profileUsecase.membershipEntry()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                // Any entry value other than AUTHED sends the user to registration.
                if (it.value == EntryType.AUTHED) {
                    action()
                } else {
                    navController.navigate("guest/encourage_registration")
                }
            },
            {
                // A failed lookup also goes to registration rather than running the action.
                navController.navigate("guest/encourage_registration")
            }
        ).addTo(disposable)
}
