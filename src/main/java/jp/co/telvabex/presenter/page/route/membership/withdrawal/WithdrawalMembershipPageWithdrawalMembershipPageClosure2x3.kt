/*
 * A click hides the alert, shows loading through the global store and subscribes to the view
 * model's deleteMe chain. Results are observed on the main thread. doOnEvent clears loading after
 * both success and error. On success a toast is shown and the app navigates; on error the
 * exception goes to handleError. The subscription is added to the caller's CompositeDisposable, so
 * disposing it cancels a deletion still in progress.
 */
package jp.co.telvabex.presenter.page.route.membership.withdrawal

import android.content.Context
import android.widget.Toast

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Confirm button of the alert: deletes the account, then returns to the entry screen.
internal class WithdrawalMembershipPageWithdrawalMembershipPageClosure2x3(
    private val viewModel: WithdrawalMembershipPageViewModel,
    private val disposable: CompositeDisposable,
    private val showingAlertState: MutableState<Boolean>,
    private val context: Context,
    private val scope: CoroutineScope
) : @Composable () -> Unit {
@Composable
override operator fun invoke() {
		TextButton(onClick = {
            showingAlertState.value = false
            store.dispatch(Action.SetLoading)
            viewModel.deleteMe()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent { _, _ -> store.dispatch(Action.ClearLoading) }
                    .subscribe(
                            { _ ->
                                Toast
                                        .makeText(context, "退会しました。", Toast.LENGTH_LONG)
                                        .show()
                                // Navigation runs in a coroutine on the passed scope; if rootNav
                                // is null, no navigation happens.
                                scope.launch {
                                    store.state.rootNav?.navigate("entry") {
                                        // popUpTo("launcher") clears every destination above
                                        // launcher before entry is pushed, so the withdrawal flow
                                        // is not left on the back stack.
                                        popUpTo("launcher")
                                    }
                                }
                            },
                            { e -> viewModel.handleError(e) }
                    )
                    .addTo(disposable)
        }
        ) {
            Text(text = "退会する")
        }
    }

}
