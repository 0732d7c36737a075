/*
 * Contract for setting the analytics user id and logging events.
 */
package jp.co.telvabex.usecase

interface FAUsecase {
    fun setUserId(userId: String?)
    fun log(event: LogEvent)
}
