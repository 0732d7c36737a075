/*
 * Application-level failures as singleton objects extending Error, so they can be thrown.
 */
package jp.co.telvabex.error

abstract class ApplicationError : Error() {
    object NotExist : ApplicationError()
    object JsonParse : ApplicationError()
    object NoAccessToken : ApplicationError()
    object NoRefreshToken : ApplicationError()
}
