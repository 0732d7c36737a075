/*
 * Declares a search that returns only the data part of the search response.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.repository.webapi.top.SearchTargetsApi

interface SearchUsecase {
    fun search(request: SearchTargetsApi.Get.Request): Single<SearchTargetsApi.Get.Response.Data>
}
