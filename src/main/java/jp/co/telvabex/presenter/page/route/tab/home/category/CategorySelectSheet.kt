/*
 * Renders a category filter panel: a heading, nine checkboxes in two columns that each show a
 * category's post count, and a search button. The caller's map comes in as categoryState and is
 * copied into the sheet state by a LaunchedEffect. Checkbox clicks replace that copy with an
 * edited map. The edited map goes back to the caller only when the search button passes it to
 * onSearch. Each checkbox is stateless: it receives its type, count and selected flag, and reports
 * clicks through one shared callback.
 */
package jp.co.telvabex.presenter.page.route.tab.home.category

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.categoryTitle
import jp.co.telvabex.state.CategoryStateValue
import jp.co.telvabex.state.activateAll
import jp.co.telvabex.state.deactivateAll
import jp.co.telvabex.state.toggle
import jp.co.telvabex.ui.theme.BorderLineColor
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import androidx.compose.foundation.layout.RowScope

/**
 * remember has no keys, so the state argument only counts on the first composition; later calls
 * keep the first instance even if a different state is passed. When the argument is null, a
 * default-constructed CategorySelectSheetState is used instead.
 */
@Composable
fun rememberCategorySelectSheetState(
    state: CategorySelectSheetState? = null,
): CategorySelectSheetState {
    val state = remember {
        state ?: CategorySelectSheetState()
    }

    return state
}

/**
 * The default state starts with an empty map, so until the LaunchedEffect below has run, every
 * checkbox falls back to a count of 0 and unselected.
 */
@Composable
fun CategorySelectSheet(
    categoryState: Map<CategoryType, CategoryStateValue>,
    onSearch: (Map<CategoryType, CategoryStateValue>) -> Unit,
    state: CategorySelectSheetState = rememberCategorySelectSheetState(
        CategorySelectSheetState(
            emptyMap(),
        )
    ),
) {
    // Runs after the first composition and again whenever the caller passes a map that is not
    // equal to the previous one. Each run overwrites any toggles the user has made but not yet
    // searched with.
    LaunchedEffect(categoryState) {
        state.categories = categoryState
    }

    // Keyed on the state object, so the lambda is rebuilt only if the state instance changes. It
    // reads state.categories at click time, so every click edits the latest map, and each branch
    // assigns a whole new map rather than mutating the old one.
    val onClickCheckBox: (CategoryType) -> Unit = remember(state) {
        { categoryType ->
            // "All" switches every category on when it is off, otherwise clears them all
            if (categoryType == CategoryType.All) {
                // A missing All entry yields null, which is not equal to false, so with All absent
                // a tap takes the else branch and calls deactivateAll.
                if (state.categories[CategoryType.All]?.active == false) {
                    state.categories = state.categories.activateAll()
                } else {
                    state.categories = state.categories.deactivateAll()
                }
            } else {
                state.categories = state.categories.toggle(categoryType)
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(15.dp))
        Text(
            text = "カテゴリー",
            color = TextBlack01,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier
            .padding(top = 15.dp)
            .fillMaxWidth()
            .height(2.dp)
            .background(BorderLineColor)
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 40.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(25.dp))
            Text(
                text = "カテゴリーの絞り込みができます。",
                color = TextBlack01,
                fontSize = 16.sp,
            )
            Spacer(modifier = Modifier.height(25.dp))
            // The split of categories between the two columns comes from the order of the calls
            // below, not from the enum. The left column holds All plus four categories and the
            // right column holds four, spread evenly across the row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Every lookup falls back to a count of 0 and an unselected box when the map
                    // has no entry for that category.
                    CategoryCheckBox(
                        CategoryType.All,
                        state.categories[CategoryType.All]?.postNumber ?: 0,
                        state.categories[CategoryType.All]?.active ?: false,
                        onClick = onClickCheckBox,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    CategoryCheckBox(
                        CategoryType.Discover,
                        state.categories[CategoryType.Discover]?.postNumber ?: 0,
                        state.categories[CategoryType.Discover]?.active ?: false,
                        onClick = onClickCheckBox,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    CategoryCheckBox(
                        CategoryType.Use,
                        state.categories[CategoryType.Use]?.postNumber ?: 0,
                        state.categories[CategoryType.Use]?.active ?: false,
                        onClick = onClickCheckBox,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    CategoryCheckBox(
                        CategoryType.Play,
                        state.categories[CategoryType.Play]?.postNumber ?: 0,
                        state.categories[CategoryType.Play]?.active ?: false,
                        onClick = onClickCheckBox,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    CategoryCheckBox(
                        CategoryType.View,
                        state.categories[CategoryType.View]?.postNumber ?: 0,
                        state.categories[CategoryType.View]?.active ?: false,
                        onClick = onClickCheckBox,
                    )
                }
                Column(
                    modifier = Modifier,
                    horizontalAlignment = Alignment.Start,
                ) {
                    CategoryCheckBox(
                        CategoryType.Eat,
                        state.categories[CategoryType.Eat]?.postNumber ?: 0,
                        state.categories[CategoryType.Eat]?.active ?: false,
                        onClick = onClickCheckBox,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    CategoryCheckBox(
                        CategoryType.Shopping,
                        state.categories[CategoryType.Shopping]?.postNumber ?: 0,
                        state.categories[CategoryType.Shopping]?.active ?: false,
                        onClick = onClickCheckBox,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    CategoryCheckBox(
                        CategoryType.FamousPlace,
                        state.categories[CategoryType.FamousPlace]?.postNumber ?: 0,
                        state.categories[CategoryType.FamousPlace]?.active ?: false,
                        onClick = onClickCheckBox,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    CategoryCheckBox(
                        CategoryType.Event,
                        state.categories[CategoryType.Event]?.postNumber ?: 0,
                        state.categories[CategoryType.Event]?.active ?: false,
                        onClick = onClickCheckBox,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(40.dp))
        // Sends the locally edited state.categories, not the categoryState parameter. Nothing
        // reaches the caller until this button is pressed.
        Button(
            onClick = {
                onSearch(
                    state.categories,
                )
            },
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .aspectRatio(6.86f),
            shape = CircleShape,
            colors = ButtonDefaults.textButtonColors(
                backgroundColor = PrimaryColor,
                contentColor = Color.White,
            ),
        ) {
            Text(
                text = "この条件で検索する",
            )
        }
        Spacer(modifier = Modifier.height(60.dp))
    }
}

/**
 * Stateless row: what it shows depends only on its arguments, and a tap just reports the type to
 * onClick, leaving the selection change to the caller.
 */
@Composable
private fun CategoryCheckBox(
    type: CategoryType,
    postCount: Int,
    selected: Boolean,
    onClick: (CategoryType) -> Unit,
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Only the 24dp icon is clickable; tapping the title or the count text does nothing.
        IconButton(
            onClick = {
                onClick(type)
            },
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Top),
        ) {
            // The selected flag only chooses between the two drawables; the image itself keeps no
            // state.
            Image(
                painter =
                painterResource(
                    if (selected) {
                        R.drawable.check_on
                    } else {
                        R.drawable.check_off
                    }
                ),
                contentDescription = "checkBox"
            )
        }
        Spacer(modifier = Modifier.width(13.dp))
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.Start,
        ) {
            // A fixed 100dp width makes longer titles wrap instead of widening the column, which
            // keeps both columns aligned.
            Text(
                text = type.categoryTitle(),
                modifier = Modifier.width(100.dp),
                color = TextBlack01,
                fontSize = 18.sp,
            )
            // "%,d" inserts the default locale's grouping separator, so in a locale that groups
            // with commas a count of 12345 is shown as "12,345件".
            Text(
                text = "%,d".format(postCount) + "件",
                color = TextBlack03,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * The RowScope receiver matches the type of a Button content slot, so this label can be passed
 * straight in as a button's content.
 */
internal val searchButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = "検索する",
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}
