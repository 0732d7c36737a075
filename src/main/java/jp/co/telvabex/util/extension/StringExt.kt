/*
 * Provides string helpers for Base64 and URL encoding, date parsing and age calculation.
 */
package jp.co.telvabex.util.extension

import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Date
import jp.co.telvabex.constant.WebApiDateFormat

// BASE64にエンコードする
fun String.encodeBase64(charset: Charset = Charsets.UTF_8): String {
    // toByteArray always uses UTF-8, and charset only turns the Base64 output back into text.
    val bytes = Base64.getEncoder().encode(this.toByteArray())
    return String(bytes, charset)
}

// BASE64に特殊文字をエスケープしてエンコードする
fun String.urlSafeEncodeBase64(charset: Charset = Charsets.UTF_8): String {
    val bytes = Base64.getEncoder().encode(this.toByteArray())
    // Switches to the URL-safe alphabet and strips padding, so "?>" becomes "Pz4" instead of
    // "Pz4=".
    return String(bytes, charset).replace("+", "-").replace("/", "_").replace("=", "")
}

// BASE64にデコードする
fun String.decodeBase64(charset: Charset = Charsets.UTF_8): String {
    // The basic decoder throws IllegalArgumentException on characters outside the standard
    // alphabet.
    val bytes = Base64.getDecoder().decode(this.toByteArray())
    return String(bytes, charset)
}

// 文字列からDate型にする
fun String.convertDate(format: String = WebApiDateFormat): Date? = try {
    // Any parse failure yields null instead of throwing.
    SimpleDateFormat(format).parse(this)
} catch (e: Exception) {
    null
}

// 誕生日から年齢を算出
fun String.calcAge(): Int {
    // An empty string gives 0, and other malformed input makes LocalDate.parse throw.
    if (this == "") return 0

    val today = LocalDateTime.now()
    val birthDay = LocalDate.parse(this, DateTimeFormatter.ofPattern("yyyy-MM-dd"))

    var age = today.year - birthDay.year
    // Subtracts one if this year's birthday has not come yet. For example, a birthday on month 6
    // day 15, checked on month 6 day 14, loses a year.
    if (today.month.value < birthDay.month.value || today.month.value == birthDay.month.value && today.dayOfMonth < birthDay.dayOfMonth) {
        age--
    }
    return age
}

// 文字列をURLエンコードする
fun String.URLEncode(): String =
    URLEncoder.encode(this, StandardCharsets.UTF_8.toString())

// 文字列をURLデコードする
fun String.URLDecode(): String =
    URLDecoder.decode(this, StandardCharsets.UTF_8.toString())
