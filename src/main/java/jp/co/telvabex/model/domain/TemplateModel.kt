/*
 * Maps a TemplateApi GET response's data into a domain model and builds one string from its two
 * nullable fields.
 */
package jp.co.telvabex.model.domain

import jp.co.telvabex.repository.webapi.TemplateApi

class TemplateModel(
    val foo: Int?,
    val bar: String?
) {

    companion object {
        fun from(responseData: TemplateApi.Get.Response.Data) = TemplateModel(
            foo = responseData.foo,
            bar = responseData.bar
        )
    }

    fun someFunc(): String {
        // foo, bar を使用する処理を記述する
        val fooText = foo ?: ""
        // A null foo becomes empty text, but a null bar prints as "null"; bar "a", foo 1 gives
        // "a1".
        return "$bar$fooText"
    }
}
