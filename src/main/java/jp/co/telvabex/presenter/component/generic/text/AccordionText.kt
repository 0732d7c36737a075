/*
 * Renders a string with its hashtags and http(s) URLs bolded and coloured, cut to two lines with
 * an ellipsis until a button below it expands it or collapses it again. The regex match ranges
 * drive both the styling and the tap handling: a tap inside a hashtag range reports the tag word,
 * and a tap inside a URL range reports the URL. Overflow is read from the text layout while
 * collapsed, and the toggle button appears only after that, so the first frame is drawn without
 * it.
 */
package jp.co.telvabex.presenter.component.generic.text

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import jp.co.telvabex.ui.theme.ConceptColor

/**
 * ## AccordionText
 *
 * テキストの文量を調整（2行を超える場合は2行に制限して省略）（タップすることで制限を解除）するテキスト
 * 省略の解除したら、省略しないで表示される
 *
 * ※　表示部分をタップしても制限されることはない
 *
 */
@Composable
fun AccordionText(
    text: String,
    modifier: Modifier = Modifier,
    fontSizeSp: TextUnit = 12.sp,
    enableHighlightHashTag: Boolean = true,
    onTapHashTag: (value: String) -> Unit = {},
    onTapUrl: (url: String) -> Unit = {},
    onChangeCollapse: (isCollapse: Boolean) -> Unit = {}
) {
    // Starts collapsed; the toggle button flips it, and the text's maxLines follows it.
    val isCollapse = remember { mutableStateOf(true) }
    // Becomes true once a collapsed layout reports visual overflow, and is not updated while
    // expanded, so the button stays on screen for collapsing again.
    val isOverflow = remember { mutableStateOf(false) }
    // A match may include the one whitespace character before the hash, so for "hi #cat" the range
    // is 2..6, covering " #cat"; onClick runs the pattern again on that substring and passes only
    // the captured group, "cat".
    val hashTagRanges = Regex("(?:^|\\s)[#＃]{1}(\\w+)")
        .findAll(text)
        .map { it.range }
        .toList()
    // Both lists hold ranges over the raw text and are kept so that onClick can map a tap offset
    // back to its match.
    val urlRanges = Regex("https?://[\\w/:%#\\$&\\?\\(\\)~\\.=\\+\\-]+")
        .findAll(text)
        .map { it.range }
        .toList()

    // With no match, the string needs no splitting into segments.
    val highlightText = if (hashTagRanges.isEmpty() && urlRanges.isEmpty()) {
        AnnotatedString(text)
    } else {
        // Split the whole text into consecutive ranges: highlighted ones and the plain gaps between them
        val ranges = (hashTagRanges + urlRanges).sortedBy { it.first }
            .fold(emptyList<IntRange>()) { acc, range ->
                when {
                    // For the first match, a leading gap is added unless the match starts at
                    // offset 0.
                    acc.isEmpty() -> {
                        when (range.first) {
                            0 -> listOf(range)
                            else -> listOf(0 until range.first, range)
                        }
                    }
                    // A match that starts inside the previous kept range is dropped, so of two
                    // overlapping matches only the earlier one is kept; any part of it past that
                    // range falls into the next gap or the tail.
                    range.first <= acc.last().last -> acc
                    acc.last().last + 1 == range.first -> acc + listOf(range)
                    else -> acc + listOf(acc.last().last + 1 until range.first, range)
                }
            }
            .let { acc ->
                acc + if (acc.last().last < text.length - 1) listOf(acc.last().last + 1 until text.length) else emptyList()
            }
        // Each character is appended once and in order, so offsets in the styled text equal
        // offsets in text, which onClick relies on.
        buildAnnotatedString {
            ranges.map { range ->
                when {
                    // Membership is by range equality, so only kept match ranges get styled, never
                    // gaps; with highlighting off, a hashtag range is appended plain.
                    range in hashTagRanges && enableHighlightHashTag -> {
                        // The annotation is not read in this function; taps are resolved through
                        // the range lists instead.
                        pushStringAnnotation(tag = "hashtag", annotation = "hashtag")
                        withStyle(SpanStyle(ConceptColor, fontWeight = FontWeight.Bold)) {
                            append(text.substring(range))
                        }
                        pop()
                    }
                    range in urlRanges -> {
                        pushStringAnnotation(tag = "url", annotation = "url")
                        withStyle(SpanStyle(Color.Blue, fontWeight = FontWeight.Bold)) {
                            append(text.substring(range))
                        }
                        pop()
                    }
                    else -> append(text.substring(range))
                }
            }
        }
    }

    ConstraintLayout(modifier = modifier) {
        val (text_ref, tapIndicator_ref) = createRefs()

        // When collapsed, the text is cut to two lines with an ellipsis; when expanded, the line
        // limit is lifted.
        ClickableText(
            text = highlightText,
            style = TextStyle(fontSize = fontSizeSp),
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isCollapse.value) 2 else Int.MAX_VALUE,
            modifier = Modifier
                .constrainAs(text_ref) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            onTextLayout = {
                if (isCollapse.value) {
                    // Checking only while collapsed matters because a layout with unlimited lines
                    // would normally report no overflow, which would hide the button.
                    isOverflow.value = it.hasVisualOverflow
                }
            },
            onClick = { offset ->
                hashTagRanges.firstOrNull { offset in it }?.let { range ->
                    Regex("(?:^|\\s)[#＃]{1}(\\w+)")
                        .find(text.substring(range))?.groupValues?.last()?.run { onTapHashTag(this) }
                }
                urlRanges.firstOrNull { offset in it }?.let { range ->
                    onTapUrl(text.substring(range))
                }
            },
        )

        // Shown only after a collapsed layout has overflowed, which takes one recomposition after
        // the first layout.
        if (isOverflow.value) {
            TextButton(
                modifier = Modifier
                    .constrainAs(tapIndicator_ref) {
                        // The button sits right under the cut text when collapsed and 8dp below
                        // the full text when expanded.
                        top.linkTo(text_ref.bottom, margin = if (isCollapse.value) 0.dp else 8.dp)
                        start.linkTo(text_ref.start)
                        end.linkTo(text_ref.end)
                        bottom.linkTo(parent.bottom)
                    }
                    .height(20.dp),
                contentPadding = PaddingValues(0.dp),
                colors = ButtonDefaults.textButtonColors(
                    backgroundColor = Color.White,
                    contentColor = Color.Gray
                ),
                onClick = {
                    isCollapse.value = !isCollapse.value
                    onChangeCollapse(isCollapse.value)
                }
            ) {
                // A tap on the button flips isCollapse and reports the new value through
                // onChangeCollapse; the first label shows while collapsed, the second while
                // expanded.
                Text(
                    text = when (isCollapse.value) {
                        true -> "もっと見る"
                        false -> "閉じる"
                    },
                    fontSize = fontSizeSp
                )
            }
        }
    }
}
