/*
 * Turns each emitted search word into a search request built from the saved state. It then
 * subscribes to the view model's search and writes the response into that state on the main
 * thread. The subscription joins the shared CompositeDisposable, which ends it when that container
 * is disposed.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.repository.webapi.top.SearchTargetsApi

import kotlinx.coroutines.flow.FlowCollector

/** 検索ワードの変化を受け取る */
internal class HomeTopPageHomeTopPageClosure2x2(
    private val savableState: HomeTopSavableState,
    private val viewModel: HomeTopPageViewModel,
    private val compositeDisposable: CompositeDisposable,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // The emitted value is unused: keyword and location come from the saved state, and the
        // coordinates are null when no center is set.
        val request = SearchTargetsApi.Get.Request(
            keyword = savableState.searchWord,
            latitude = savableState.center?.latitude,
            longitude = savableState.center?.longitude,
            radius = savableState.radius,
        )
        viewModel.search(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    savableState.searchResult = response
                },
                { error ->
                    if (error.cause?.message != "Canceled") {
                        viewModel.handleError(error)
                    }
                },
            )
            .addTo(compositeDisposable)
    }
}
