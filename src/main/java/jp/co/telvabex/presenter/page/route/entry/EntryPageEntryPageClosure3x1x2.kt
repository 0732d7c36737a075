/*
 * A no-argument callback that sends the guest analytics event and then navigates to the
 * area/address route.
 */
package jp.co.telvabex.presenter.page.route.entry

import androidx.navigation.NavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

internal class EntryPageEntryPageClosure3x1x2(
    private val viewModel: EntryViewPageModel,
    private val compositeDisposable: CompositeDisposable,
    private val navController: NavController
) : Function0<Unit> {
  override fun invoke() {
    // Subscribing adds to the shared container, so disposing it cancels the send; navigation runs
    // right away without waiting for the result.
    viewModel.trackGuestEvent().subscribe().addTo(compositeDisposable)
        navController.navigate("area/address")

  }
}
