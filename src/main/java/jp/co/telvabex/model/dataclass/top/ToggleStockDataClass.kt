/*
 * Holds the body of a stock-toggle response, which carries only an optional message.
 */
package jp.co.telvabex.model.dataclass.top

data class ToggleStockDataClass(
    val message: String?
)
