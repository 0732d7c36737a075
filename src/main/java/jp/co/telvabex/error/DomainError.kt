/*
 * Base Error type that AreaError and PostError extend.
 */
package jp.co.telvabex.error

abstract class DomainError: Error() {
}
