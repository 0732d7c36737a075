/*
 * Applies hashtag colouring to text-field content; the styled text keeps every character in place,
 * so offsets map one to one.
 */
package jp.co.telvabex.presenter.page.route.posts

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class HashTagVisualTransformation: VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        return TransformedText(
            ColorHashTag.attachColorTag(text.toString()),
            OffsetMapping.Identity,
        )
    }
}
