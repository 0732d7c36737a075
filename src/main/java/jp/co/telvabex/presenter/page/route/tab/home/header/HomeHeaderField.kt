/*
 * Draws the home screen header: a search row with a text field, a clear button and a cancel
 * button, then a divider, then a row with the category buttons bar and the formatted total post
 * count. The composable holds no state of its own apart from press tracking. The caller passes in
 * the search word, the category state and the searching flag, and receives every user action back
 * through the callbacks. A tap on the field is detected through a shared interaction source. The
 * field and cancel-button layout switch on isSearching. The lambdas at the top provide fixed
 * placeholder, icon, close-image and cancel-text slot contents.
 */
package jp.co.telvabex.presenter.page.route.tab.home.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.SearchTextFieldPlaceholderColor
import jp.co.telvabex.ui.theme.TextBlack01
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.presenter.component.generic.CategoryButtonsBar
import jp.co.telvabex.state.CategoryStateValue
import jp.co.telvabex.ui.theme.BorderLineColor
import jp.co.telvabex.ui.theme.KeyColor00
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.SearchTextFieldBackgroundColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack02

/**
 * Placeholder slot with fixed text in the placeholder color at 16sp.
 */
internal val searchPlaceholder: @Composable () -> Unit = {
    Text(
        color = SearchTextFieldPlaceholderColor,
        text = "探す",
        fontSize = 16.sp
    )
}
internal val searchIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ico_search),
        contentDescription = "searchIcon",
    )
}
internal val closeButtonImage: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.btn_close),
        contentDescription = "closeButton",
    )
}
/**
 * Declared with a RowScope receiver, so it can only be used as the content of a Row-scoped slot
 * such as a button.
 */
internal val cancelText: @Composable RowScope.() -> Unit = {
    Text(
        color = TextBlack01,
        text = "キャンセル",
        fontSize = 12.sp
    )
}

@Composable
fun HomeHeaderField(
    searchWord: String,
    categoryState: Map<CategoryType, CategoryStateValue>,
    pickupCategories: List<CategoryType>,
    totalPostCount: Int,
    isSearching: Boolean,
    onSearchWordChanged: (String) -> Unit,
    onTapSearchField: () -> Unit,
    onTapDeleteButton: () -> Unit,
    onTapCancelButton: () -> Unit,
    onTapEveryCategoryChoice: () -> Unit,
    onTapCategory: (CategoryType, Boolean) -> Unit,
    onSearchAction: () -> Unit
) {
    // This is remembered so that the same source survives recomposition. The TextField below emits
    // its press interactions into it, and a new instance on each recomposition would lose the
    // pressed state.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // This is true from the moment a press starts until the press is released or cancelled.
    val isSearchFieldTapped by interactionSource.collectIsPressedAsState()

    // Report a press on the search field to the caller
    LaunchedEffect(isSearchFieldTapped) {
        // The effect restarts whenever the pressed flag changes, and the release also restarts it,
        // but only the true case calls back. The caller therefore gets one call per press, at its
        // start, and a long press does not repeat it.
        if (isSearchFieldTapped) {
            onTapSearchField()
        }
    }

    // Transparent indicator colors remove the Material underline in every state, so only the
    // rounded background shows.
    val textFieldColors = TextFieldDefaults.textFieldColors(
        textColor = TextBlack01,
        disabledTextColor = Color.Transparent,
        backgroundColor = SearchTextFieldBackgroundColor,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    )

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // The height matches the field exactly: 8dp top padding plus the 55dp field plus 8dp
        // bottom padding makes 71dp. Top alignment keeps the field flush with the top of the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(71.dp)
                .background(LightColor),
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
            ) {
                TextField(
                    value = searchWord,
                    onValueChange = onSearchWordChanged,
                    modifier = Modifier
                        .padding(
                            start = 8.dp,
                            end = if (isSearching) 0.dp else 8.dp,
                            top = 8.dp,
                            bottom = 8.dp
                        )
                        .fillMaxWidth(if (isSearching) 0.78f else 1f)
                        .height(55.dp),
                    placeholder = {
                        Text(
                            text = AnnotatedString(stringResource(R.string.homepage_searchfield_label)),
                            style = TextStyle(
                                fontSize = 14.sp
                            )
                        )
                    },
                    leadingIcon = {
                        Text(
                            text = AnnotatedString(stringResource(R.string.homepage_searchfield_contents)),
                            style = TextStyle(
                                fontSize = 14.sp,
                                color = TextBlack02,
                                textAlign = TextAlign.Center
                            )
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            onSearchAction()
                        },
                    ),
                    interactionSource = interactionSource,
                    shape = RoundedCornerShape(8.dp),
                    colors = textFieldColors
                )
                // The clear button appears only when there is text to clear. It is placed in the
                // Box on top of the field's end, not inside the field's own trailing slot.
                if (searchWord != "") {
                    // Because the size is set before the end padding, the 20dp box keeps its size
                    // and the icon is drawn in the 12dp left after the padding.
                    IconButton(
                        onClick = onTapDeleteButton,
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.CenterEnd)
                            .padding(
                                end = 8.dp
                            ),
                        content = {
                            Icon(
                                painter = painterResource(R.drawable.ic_xmark_round_fill),
                                contentDescription = "delete",
                                tint = BorderLineColor
                            )
                        }
                    )
                }
            }
            // The cancel button exists only while searching, in the space freed by the narrower
            // field. It is centered on its own even though the row aligns its children to the top.
            if (isSearching) {
                TextButton(
                    onClick = { onTapCancelButton() },
                    modifier = Modifier
                        .align(Alignment.CenterVertically),
                    content = {
                        Text(
                            text = AnnotatedString(stringResource(R.string.homepage_searchfield_cancel_contents)),
                            style = TextStyle(
                                fontSize = 12.sp,
                                color = KeyColor00
                            )
                        )
                    }
                )
            }
        }
        // A 1dp spacer filled with the border color serves as the divider between the search row
        // and the category row.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BorderLineColor)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The category bar gets 83% of the row width. With 8dp of vertical padding inside the
            // 40dp row, 24dp of height is left for the buttons.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.83f)
                    .fillMaxHeight()
                    .padding(vertical = 8.dp)
                    .background(Color.White)
            ) {
                CategoryButtonsBar(
                    categoryState = categoryState,
                    pickupCategories = pickupCategories,
                    onTapCategory = onTapCategory,
                    onTapEveryCategoryChoice = onTapEveryCategoryChoice
                )
            }
            // This box fills whatever width the category box leaves, about 17%, and right-aligns
            // the count text within it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = 8.dp)
                    .background(Color.White),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The "%,d" format inserts the default locale's grouping separators before the
                // fixed suffix is appended. For example, 12345 becomes "12,345" in an English
                // locale.
                val parsedValue = "%,d".format(totalPostCount) + "件"
                Text(
                    text = parsedValue,
                    color = TextBlack01,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500
                )
            }
        }
    }
}
