/*
 * A composable function object for the area address page that shows AgreementDialog. Tapping a
 * link in the dialog's text navigates, and tapping the agree button records the agreement in the
 * view model and sends an analytics event.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.util.extension.URLEncode
import timber.log.Timber

// The agreement to the terms of use and the privacy policy, shown until the user agrees
internal class AreaAddressPageAreaAddressPageClosure3x1x3(
    private val navController: NavController,
    private val viewModel: AreaAddressPageViewModel,
    private val disposable: CompositeDisposable
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // A tapped annotation URL goes through URLEncode and is used directly as the navigation
        // route. Agreeing sets isAgreed before the GuestAgree event is tracked. Tracking errors
        // are only logged, and the subscription is added to disposable so its owner can dispose
        // it.
        AgreementDialog(
            onClickAnnotation = { url -> navController.navigate(url.URLEncode()) },
            onClickAgreeButton = {
                viewModel.setIsAgreed(true)
                viewModel.trackGuestEvent(AnalyticsEvent.Guest.GuestAgree)
                    .subscribe({}, { Timber.e(it) })
                    .addTo(disposable)
            }
        )
    }
}
