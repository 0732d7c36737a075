/*
 * Builds a full-width Material button with rounded ends, the primary color and a fixed
 * category-selection label. By default its onClick only logs through Timber. Separately, it
 * provides a bold area-adding label typed as Button row content.
 */
package jp.co.telvabex.presenter.component.generic.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextWhite
import timber.log.Timber

/**
 * 追加するカテゴリ選択部分のボタン
 */
@Composable
fun AreaAddButton(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .height(70.dp)
        .padding(horizontal = 16.dp, vertical = 10.dp),
    onClick: () -> Unit = {
        Timber.d("ChooseAreaModalDrawer onTapAddArea")
    }
) {
    // RoundedCornerShape(50) is a percentage. With the default 70 dp height minus 20 dp of
    // vertical padding, the button is 50 dp tall, which gives 25 dp corners and fully semicircular
    // ends.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = PrimaryColor,
            contentColor = TextWhite
        )
    ) {
        // The label text is fixed; callers can change only the modifier and onClick.
        Text(
            text = "追加するカテゴリを選択"
        )
    }
}

/**
 * This is a top-level lambda value, not a composable function. Its RowScope receiver matches
 * Button's content parameter, so it can be passed directly as another button's content.
 */
val areaAddButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = "エリアを追加する",
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
    )
}
