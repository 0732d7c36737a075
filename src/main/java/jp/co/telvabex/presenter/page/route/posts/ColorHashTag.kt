/*
 * Builds a styled copy of a string in which each hashtag is bold and in the concept colour. A
 * hashtag starts with an ASCII or full-width hash sign, at the start of the text or after
 * whitespace. The matched ranges are spread into an ordered list of segments that covers the whole
 * text without gaps. Each segment is then appended plain or styled, so the result has the same
 * characters as the input.
 */
package jp.co.telvabex.presenter.page.route.posts

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

import jp.co.telvabex.ui.theme.ConceptColor

class ColorHashTag {
    companion object {
        fun attachColorTag(text: String): AnnotatedString {
            // A match includes the whitespace before the hash sign, so that space is styled too.
            val re = Regex("""(?:^|\s)[#＃]{1}(\w+)""")
            val hashTagRanges = re.findAll(text).toList().map { it.range }

            if (hashTagRanges.isEmpty()) {
                return AnnotatedString(text)
            }

            // segment text
            var segmentRanges = listOf<IntRange>()
            // For "hi #cat ok", the match " #cat" is 2..6, which gives segments 0..1 and 2..6, and
            // then 7..9 from the tail step.
            hashTagRanges.sortedBy { it.first }.forEach {
                when {
                    segmentRanges.isEmpty() -> {
                        if (it.first == 0) {
                            segmentRanges += listOf(it)
                        } else {
                            segmentRanges += listOf(IntRange(0, it.first - 1), it)
                        }
                    }
                    // Matches never overlap, so each range either touches the previous segment or
                    // leaves a gap that gets filled first.
                    segmentRanges.last().last + 1 == it.first -> {
                        segmentRanges += listOf(it)
                    }
                    else -> {
                        segmentRanges += listOf(IntRange(segmentRanges.last().last + 1, it.first - 1), it)
                    }
                }
            }
            // Adds any plain text left after the last hashtag.
            segmentRanges += if (segmentRanges.last().last < text.length - 1) {
                listOf(IntRange(segmentRanges.last().last + 1, text.length - 1))
            } else {
                listOf()
            }

            return buildAnnotatedString {
                segmentRanges.forEach {
                    // The check uses range equality, so only whole match ranges are styled.
                    if (hashTagRanges.contains(it)) {
                        pushStringAnnotation("hashtag", "hashtag")
                        withStyle(
                            SpanStyle(
                                color = ConceptColor,
                                fontWeight = FontWeight.Bold,
                            )
                        ) {
                            append(text.substring(it))
                        }
                        pop()
                    } else {
                        append(text.substring(it))
                    }
                }
            }
        }
    }
}
