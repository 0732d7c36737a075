/*
 * Turns any error into a reaction dispatched to the shared store. It logs the error, unwraps a
 * CompositeException to its first cause, and for HTTP response errors picks a dialog title and
 * body from the status code, method and path. Status 426 asks for an app update instead of showing
 * a dialog, and a 503 with parsable maintenance details navigates to a maintenance screen. Any
 * other error gets a generic dialog with an empty body.
 */
@file:JvmName("ErrorHandleKt")

package jp.co.telvabex.error

import io.reactivex.rxjava3.exceptions.CompositeException
import jp.co.telvabex.model.dataclass.HttpErrorClass
import jp.co.telvabex.model.dataclass.maintenance.MaintenanceClassAdapter
import jp.co.telvabex.repository.webapi.HttpError
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import timber.log.Timber

fun defaultErrorHandler(error: Throwable) {
    Timber.e(error)

    // Only the first wrapped exception decides the reaction.
    val target = when (error) {
        is CompositeException -> error.exceptions.first()
        else -> error
    }

    when (target) {
        is HttpError.Response -> {
            val code = target.response.code
            val method = target.response.request.method
            // The URL path excludes host and query, so /areas/5?x=1 is matched as /areas/5.
            val path = target.response.request.url.toUrl().path
            // Fallback for codes with no specific message and for 503 bodies that cannot be read.
            val defaultPair = Pair("アクセスできませんでした", "アクセスできませんでした。しばし時間を置いてもう一度お試しください。")

            // For 400 the first matching rule wins, and matches() needs the whole path to fit: PUT
            // /areas/12 hits the area-edit rule, but PUT /areas/12/x hits no rule and falls to
            // else.
            val (title, body) = if (code == 400) {
                when {
                    method == "POST" && "/areas".toRegex().matches(path) -> {
                        Pair("エリアを登録できませんでした","エリアを登録できませんでした。入力内容を見直してもう一度お試しください。")
                    }
                    method == "PUT" && "/areas/[0-9]{1,}".toRegex().matches(path) -> {
                        Pair("エリアを編集できませんでした","エリアを編集できませんでした。入力内容を見直してもう一度お試しください。")
                    }
                    // Because && binds tighter than ||, each method-path pair is checked together,
                    // so posting under an area and posting directly share one message.
                    method == "POST" && "/areas/[0-9]{1,}/posts".toRegex().matches(path) ||
                    method == "POST" && "/posts".toRegex().matches(path) -> {
                        Pair("投稿できませんでした","投稿できませんでした。入力内容を見直してもう一度お試しください。")
                    }
                    method == "PUT" && "/posts/[0-9]{1,}".toRegex().matches(path) -> {
                        Pair("投稿を編集できませんでした","投稿を編集できませんでした。入力内容を見直してもう一度お試しください。")
                    }
                    method == "PUT" && "/posts/[0-9]{1,}/stocks".toRegex().matches(path) -> {
                        Pair("お気に入り登録（解除）ができませんでした","操作を完了できませんでした。入力内容を見直してもう一度お試しください。")
                    }
                    method == "PUT" && "/posts/[0-9]{1,}/favorites".toRegex().matches(path) -> {
                        Pair("いいね！登録（解除）ができませんでした","操作を完了できませんでした。入力内容を見直してもう一度お試しください。")
                    }
                    method == "PUT" && "/users/[0-9]{1,}/block".toRegex().matches(path) -> {
                        Pair("ブロックの登録（解除）ができませんでした", "操作を完了できませんでした。入力内容を見直してもう一度お試しください。")
                    }
                    method == "PUT" && "/users/[0-9]{1,}/hide".toRegex().matches(path) -> {
                        Pair("非表示の登録（解除）ができませんでした", "操作を完了できませんでした。入力内容を見直してもう一度お試しください。")
                    }
                    method == "PUT" && "/users/[0-9]{1,}/hide".toRegex().matches(path) -> {
                        Pair("非表示の登録（解除）ができませんでした", "操作を完了できませんでした。入力内容を見直してもう一度お試しください。")
                    }
                    else -> {
                        Pair("アクセスが正しくありません", "操作を完了できませんでした。入力内容を見直してもう一度お試しください。")
                    }
                }
            } else if (code == 403) {
                Pair("認証できませんでした","この操作は行うことができません。")
            } else if (code == 426){
                // 426 skips the dialog: the store is asked to require an update and the handler
                // returns.
                store.dispatch(Action.RequireUpdate)
                return
            } else if (code == 503) {
                // The body is read as UTF-8 and parsed in two stages, the outer error JSON and
                // then its detail as maintenance JSON. A failure at either stage gives the default
                // message.
                val bodyJson = String(target.bytes, Charsets.UTF_8)
                val httpError = try {
                    HttpErrorClass.fromJson(bodyJson)
                } catch (e: Exception) {
                    null
                }

                val maintenanceJson = httpError?.detail
                if (maintenanceJson == null) {
                    defaultPair
                } else {
                    val maintenance = try {
                        MaintenanceClassAdapter.fromJson(maintenanceJson)
                    } catch (e: Exception) {
                        null
                    }
                    if (maintenance != null) {
                        // A null retryAfter becomes an empty parameter, for example
                        // maintenance/?reason=x&retry_after=.
                        store.dispatch(Action.Navigate("maintenance/?reason=${maintenance.reason}&retry_after=${maintenance.retryAfter ?: ""}"))
                        return
                    } else {
                        defaultPair
                    }
                }
            } else if (code in 500..509) {
                // 503 is handled above, so this covers 500–502 and 504–509.
                Pair("サーバーエラーが発生しました", "サーバーが応答しませんでした。しばし時間を置いてもう一度お試しください。")
            } else {
                defaultPair
            }

            // Each HTTP response branch that gets here shows exactly one dialog and returns before
            // the generic one.
            store.dispatch(Action.ShowDialog(title, body))
            return
        }

        else -> {
        }
    }

    // Reached only for errors that are not HTTP responses.
    store.dispatch(Action.ShowDialog("エラーが発生しました", ""))
}
