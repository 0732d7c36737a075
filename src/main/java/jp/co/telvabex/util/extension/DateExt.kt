/*
 * Formats how long ago a date was as a Japanese relative-time label.
 */
package jp.co.telvabex.util.extension

import java.util.Date

// 現在時刻とある日の時間差を文字列で返す
fun Date.intervalExpression(): String {
    val interval = (Date().time - this.time) / 1000
    // Future dates give a negative interval and count as just now. Division truncates, so 7300
    // seconds gives 2時間前.
    return if (interval < 0 || interval in 0..59) {
        "たった今"
    } else if (interval in 60..3599) {
        "${interval / 60}分前"
    } else if (interval in 3600..86399) {
        "${interval / 3600}時間前"
    } else {
        "${interval / 86400}日前"
    }
}
