/*
 * Holds date patterns for display, web API exchange and local database storage.
 */
package jp.co.telvabex.constant

const val DefaultDisplayDateFormat = "yyyy.MM.dd"
const val WebApiDateFormat = "yyyy/MM/dd HH:mm:ss"
/**
 * In this pattern, SSS gives milliseconds and XXX gives an ISO 8601 offset such as +09:00.
 */
const val LocalDbDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
