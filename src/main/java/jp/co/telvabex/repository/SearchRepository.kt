/*
 * Declares the search contract: a search-targets request gives a Single of the parsed response.
 */
package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.repository.webapi.top.SearchTargetsApi

interface SearchRepository {
    fun search(request: SearchTargetsApi.Get.Request): Single<SearchTargetsApi.Get.Response>
}
