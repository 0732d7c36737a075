/*
 * The address page's Next action. It first checks that a city, a relation type and an experience
 * are chosen, writing the first missing one into state.validationError. It then serializes the
 * area to JSON and navigates to the confirm route once the view model's readAreas succeeds. When
 * readAreas returns no areas, a GuestMyArea event is tracked on the way. A readAreas error is
 * logged and no navigation happens.
 */
package jp.co.telvabex.presenter.page.route.area.address

import android.net.Uri
import androidx.navigation.NavController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.model.dataclass.generic.AreaClassAdapter
import jp.co.telvabex.usecase.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

// Next: the chosen address, relation and experience go on to area/confirm (step 2/2)
internal class AreaAddressPageAreaAddressPageOnClickClosure3x1x2x1(
    private val state: State,
    private val viewModel: AreaAddressPageViewModel,
    private val disposable: CompositeDisposable,
    private val scope: CoroutineScope,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // The checks run in order, so only the first missing field is reported. "" means valid, so
        // a passing check also clears an earlier message.
        state.validationError = when {
            state.area.city == null -> "住所を選択してください"
            state.area.relationType == null -> "エリアとの関わりを選択してください"
            state.area.experience == null -> "エリア歴を選択してください"
            else -> ""
        }
        if (state.validationError != "") return

        // Uri.encode escapes the JSON, so slashes, braces and quotes in it don't split or break
        // the route path.
        val json = Uri.encode(AreaClassAdapter.toJson(state.area))
        viewModel.readAreas()
            .doOnSuccess { areas ->
                if (areas.isEmpty()) {
                    // An empty list means this is the first area being saved; the GuestMyArea
                    // tracking subscription is added to the same disposable.
                    viewModel.trackGuestEvent(AnalyticsEvent.Guest.GuestMyArea).subscribe().addTo(disposable)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The result is observed on the main thread and navigation runs in scope.launch.
                // When routeToBeBack is set, it rides along as the backTo query, so the confirm
                // screen knows where to return.
                scope.launch {
                    navController.navigate(
                        if (viewModel.routeToBeBack == null) "area/confirm/$json"
                        else "area/confirm/$json/?backTo=${viewModel.routeToBeBack}"
                    )
                }
            }, { Timber.e(it) })
            .addTo(disposable)
    }
}
