/*
 * Draws a white, full-width row holding three toggleable category pills followed by a fixed-size
 * "more" pill. CategoryButtonsBar looks up each picked category's state in the map and passes it
 * to CategoryButton, which reports taps through onTapCategory with the toggled value. Neither
 * composable keeps state of its own, so the highlight changes only after the caller updates
 * categoryState and recomposes.
 */
package jp.co.telvabex.presenter.component.generic

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.bgColor
import jp.co.telvabex.enumclass.categoryTitle
import jp.co.telvabex.state.CategoryStateValue
import jp.co.telvabex.ui.theme.TextWhite

/**
 * pickupCategories must hold at least three entries, since indices 0 to 2 are read directly and a
 * shorter list throws IndexOutOfBoundsException; entries past the third are ignored.
 */
@Composable
fun CategoryButtonsBar(
  categoryState: Map<CategoryType, CategoryStateValue>,
  pickupCategories: List<CategoryType>,
  categoryButtonModifier: Modifier? = null,
  onTapCategory: (type: CategoryType, nextValue: Boolean) -> Unit,
  onTapEveryCategoryChoice: () -> Unit,
) {
  Box(modifier = Modifier.background(Color.White).fillMaxWidth()) {
    Row(verticalAlignment = Alignment.CenterVertically) {
      Spacer(Modifier.width(8.dp))
      // A category missing from categoryState is drawn as inactive through the fallback
      // CategoryStateValue(false, 0).
      CategoryButton(
        modifier = categoryButtonModifier,
        category = pickupCategories[0],
        categoryStateValue = categoryState[pickupCategories[0]] ?: CategoryStateValue(false, 0),
        onTapCategory = onTapCategory
      )
      Spacer(Modifier.width(8.dp))
      CategoryButton(
        modifier = categoryButtonModifier,
        category = pickupCategories[1],
        categoryStateValue = categoryState[pickupCategories[1]] ?: CategoryStateValue(false, 0),
        onTapCategory = onTapCategory
      )
      Spacer(Modifier.width(8.dp))
      CategoryButton(
        modifier = categoryButtonModifier,
        category = pickupCategories[2],
        categoryStateValue = categoryState[pickupCategories[2]] ?: CategoryStateValue(false, 0),
        onTapCategory = onTapCategory
      )
      Spacer(Modifier.width(8.dp))
      // The outer box always fixes the "more" pill at 88 by 24 dp. A non-null
      // categoryButtonModifier replaces fillMaxSize on the inner Button instead of adding to it.
      Box(modifier = Modifier.width(88.dp).height(24.dp)) {
        Button(
          onClick = onTapEveryCategoryChoice,
          modifier = categoryButtonModifier ?: Modifier.fillMaxSize(),
          shape = RoundedCornerShape(50),
          border = BorderStroke(width = 1.dp, color = Color(181, 143, 67)),
          colors = ButtonDefaults.textButtonColors(
            backgroundColor = Color.White,
            contentColor = Color(181, 143, 67)
          )
        ) {}
        // The label is a sibling laid over the empty Button rather than its content, so it centres
        // on the whole box without Button's content padding.
        Text(
          modifier = Modifier.align(Alignment.Center),
          text = "… もっと見る",
          color = Color(181, 143, 67),
          fontSize = 12.sp,
          fontWeight = FontWeight.W700,
          maxLines = 1
        )
      }
    }
  }
}

@Composable
fun CategoryButton(
  modifier: Modifier?,
  category: CategoryType,
  categoryStateValue: CategoryStateValue,
  onTapCategory: (type: CategoryType, nextValue: Boolean) -> Unit,
) {
  val inactiveColor = Color(0xAA, 0xAA, 0xAA)
  // A supplied modifier fully replaces the default 62 by 24 dp size, so the caller must set the
  // size itself.
  Box(modifier = modifier ?: Modifier.width(62.dp).height(24.dp)) {
    Button(
      onClick = { onTapCategory(category, !categoryStateValue.active) },
      modifier = Modifier.fillMaxSize(),
      shape = RoundedCornerShape(12.dp),
      colors = ButtonDefaults.textButtonColors(
        backgroundColor = if (categoryStateValue.active) category.bgColor() else inactiveColor,
        contentColor = Color.White
      )
    ) {}
    Text(
      modifier = Modifier.align(Alignment.Center),
      text = category.categoryTitle(),
      color = TextWhite,
      fontSize = 12.sp,
      fontWeight = FontWeight.W700,
      maxLines = 1
    )
  }
}
