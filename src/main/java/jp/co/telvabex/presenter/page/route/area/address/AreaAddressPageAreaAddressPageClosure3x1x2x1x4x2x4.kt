/*
 * Handles a typed address keyword by storing it and searching with it together with the area's
 * current prefecture, replacing the suggestions with the results.
 */
package jp.co.telvabex.presenter.page.route.area.address

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import timber.log.Timber

internal class AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x4(
    private val state: State,
    private val viewModel: AreaAddressPageViewModel,
    private val compositeDisposable: CompositeDisposable
) : (String) -> Unit {
    override fun invoke(keyword: String) {
        state.addressKeyword = keyword
        // The prefecture is null when none is set; results land on the main thread, errors are
        // logged, and the subscription lives in the composite disposable.
        viewModel.fetchMapAddresses(state.addressKeyword, state.area.prefecture)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state.addresses = it }, { Timber.e(it) })
            .addTo(compositeDisposable)
    }
}
