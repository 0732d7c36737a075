/*
 * Keys for user attributes, each carrying its exact string value in rawValue.
 */
package jp.co.telvabex.usecase

enum class AnalyticsAttributeKey(val rawValue: String) {
    Age("age"),
    Gender("gender"),
    Prefecture("prefecture")
}
