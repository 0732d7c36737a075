/*
 * Area failures: nothing selected, or the area does not exist.
 */
package jp.co.telvabex.error

sealed class AreaError: DomainError() {
    object NothingSelected : AreaError()
    object NotExist : AreaError()
}
