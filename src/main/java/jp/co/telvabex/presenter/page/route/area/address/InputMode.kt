/*
 * Names the two input modes, ZIPCODE and ADDRESS; State starts each page in ZIPCODE.
 */
package jp.co.telvabex.presenter.page.route.area.address

internal enum class InputMode {
    ZIPCODE, ADDRESS
}
