/*
 * Searches targets through searchRepo, replaces each response with its data field, and returns
 * that Single after passing it through authRepo.executeOperationWithTokenRefresh; nothing runs
 * until a caller subscribes.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.repository.AuthRepository
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.SearchRepository
import jp.co.telvabex.repository.SearchRepositoryImpl
import jp.co.telvabex.repository.webapi.top.SearchTargetsApi

class SearchUsecaseImpl(
    private val searchRepo: SearchRepository = SearchRepositoryImpl(),
    private val authRepo: AuthRepository = AuthRepositoryImpl()
) : SearchUsecase {
    override fun search(request: SearchTargetsApi.Get.Request): Single<SearchTargetsApi.Get.Response.Data> {
        val fetchRes = searchRepo.search(request).map {
            // A response with null data fails the Single with ApplicationError.JsonParse instead
            // of emitting null.
            return@map it.data ?: throw ApplicationError.JsonParse
        }
        return authRepo.executeOperationWithTokenRefresh(fetchRes)
    }
}
