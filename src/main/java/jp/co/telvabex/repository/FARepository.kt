/*
 * Contract for setting a nullable user id and logging LogEvent values.
 */
package jp.co.telvabex.repository

import jp.co.telvabex.usecase.LogEvent

interface FARepository {
    fun setUserId(userId: String?)
    fun log(event: LogEvent)
}
