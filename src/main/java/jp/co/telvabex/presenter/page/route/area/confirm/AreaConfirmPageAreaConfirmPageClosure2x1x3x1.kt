/*
 * Submit handler that validates the edited area, reads the stored areas, records analytics for a
 * new area, saves it and then navigates away. It continues only when validationMessage is empty.
 * Loading is set before the Rx chain starts and is cleared on the main thread whether the save
 * succeeds or fails. Its subscriptions join the shared CompositeDisposable, so disposing that
 * composite cancels a pending save.
 */
package jp.co.telvabex.presenter.page.route.area.confirm

import androidx.navigation.NavController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.usecase.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

internal class AreaConfirmPageAreaConfirmPageClosure2x1x3x1(
    private val state: State,
    private val viewModel: AreaConfirmPageViewModel,
    private val disposable: CompositeDisposable,
    private val scope: CoroutineScope,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {

        state.validationMessage = viewModel.validate(state.area)

        // Any non-empty message ends the handler here, and the message stays in state.
        if (state.validationMessage != "") return

        // A null area returns before loading is set.
        val newArea = state.area ?: return

        store.dispatch(Action.SetLoading)

        val getAreasCase: Single<List<AreaEntity>> = viewModel.readAreas()

        val recordMetapsTrackAreaSingle: Single<List<AreaEntity>> =
            getAreasCase.doOnSuccess { areaList ->
                if (areaList.size in 0..2) {
                    // The guest range event fires only when no area is stored yet.
                    if (areaList.isEmpty()) {
                        viewModel.trackGuestEvent(AnalyticsEvent.Guest.GuestMyAreaRange).subscribe()
                            .addTo(disposable)
                    }
                    state.area?.let { area ->
                        if (area.id == null) {
                            viewModel.setAttribute(
                                viewModel.metapsAreaType(areaList.size),
                                viewModel.metapsRelationType(area.relationType ?: "")
                            )

                            viewModel.setAttribute(
                                viewModel.metapsAreaYear(areaList.size),
                                viewModel.metapsExperience(area.experience ?: "")
                            )

                            // Each pair is both set as an attribute and sent as an event, keyed by
                            // the stored count.
                            viewModel.trackEventWithCategory(
                                viewModel.metapsAreaType(areaList.size),
                                viewModel.metapsRelationType(area.relationType ?: "")
                            )

                            viewModel.trackEventWithCategory(
                                viewModel.metapsAreaYear(areaList.size),
                                viewModel.metapsExperience(area.experience ?: "")
                            )
                        }
                    }
                }
            }

        val observing: Single<Unit> = recordMetapsTrackAreaSingle
            .flatMap {
                // The write runs only after the read succeeds; a read error skips it.
                viewModel.putArea(newArea)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                store.dispatch(Action.ClearLoading)
            }

        val subscription: Disposable = observing.subscribe(
            {
                scope.launch {
                    // With no routeToBeBack, it goes home and pops back to launcher, keeping
                    // launcher on the stack. Otherwise it returns to routeToBeBack and keeps that
                    // route on the stack.
                    if (viewModel.routeToBeBack == null)
                        navController.navigate("tab/home") {
                            popUpTo("launcher")
                        }
                    else
                        navController.popBackStack(viewModel.routeToBeBack, inclusive = false)
                }
            },
            {
                // Errors are logged and passed to the view model; loading has already been cleared
                // by then.
                Timber.d(it)
                viewModel.handleError(it)
            }
        )

        subscription.addTo(disposable)

    }
}
