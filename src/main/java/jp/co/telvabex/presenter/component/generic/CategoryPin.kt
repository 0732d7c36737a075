/*
 * Draws a category map pin, picking its drawable from focus state, pickup flag and member type.
 * When a focused pin is a pickup or specialist pin, it also lays a badge over the pin's top-right
 * corner. Two invisible spacers tied to the pin's top and end edges set how far the badge sits
 * from that corner.
 */
package jp.co.telvabex.presenter.component.generic

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.MemberType
import jp.co.telvabex.enumclass.focusedPinResourceId
import jp.co.telvabex.enumclass.masterBadgeResourceId
import jp.co.telvabex.enumclass.normalMasterPinResourceId
import jp.co.telvabex.enumclass.normalPickupPinResourceId
import jp.co.telvabex.enumclass.normalPinResourceId
import jp.co.telvabex.enumclass.pickupBadgeResourceId

/**
 * カテゴリーピン画像
 */
@Composable
fun CategoryPin(
    category: CategoryType,
    memberType: MemberType = MemberType.OTHER,
    pinType: CategoryPinType = CategoryPinType.NORMAL,
    isPickup: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // Branch order sets priority: focus beats pickup, and pickup beats specialist. For example, a
    // focused pickup pin uses the focused drawable and gets its pickup look from the badge
    // instead.
    val pinResourceId = when {
        pinType == CategoryPinType.FOCUSED -> category.focusedPinResourceId()
        isPickup -> category.normalPickupPinResourceId()
        memberType == MemberType.SPECIALIST -> category.normalMasterPinResourceId()
        else -> category.normalPinResourceId()
    }

    // 選択ピンフォーカス時にはバッジ画像（ピックアップ or マスター）を表示する
    val isShowBadge = pinType == CategoryPinType.FOCUSED &&
            (isPickup || memberType == MemberType.SPECIALIST)

    ConstraintLayout {
        // 選択ピンの画像
        val (pinImage, categoryImage, topSpacer, endSpacer) = createRefs()
        // The pin image has no links, so it sets the layout's size, and the percent sizes below
        // are shares of that size.
        Image(
            painter = painterResource(id = pinResourceId),
            contentDescription = "ピン",
            modifier = modifier
                .constrainAs(pinImage) { },
            contentScale = ContentScale.Fit
        )

        if (isShowBadge) {
            // PickupPin位置調整
            Spacer(modifier = modifier
                .constrainAs(topSpacer) {
                    top.linkTo(pinImage.top)
                    end.linkTo(pinImage.end)
                    // Only Discover pins get a top offset, 20% of the layout height. Other
                    // categories use a zero height, so the badge top lines up with the pin top.
                    height =
                        if (category == CategoryType.Discover) Dimension.percent(0.2f) else Dimension.value(
                            0.dp
                        )
                })

            Spacer(modifier = modifier
                .constrainAs(endSpacer) {
                    top.linkTo(pinImage.top)
                    end.linkTo(pinImage.end)
                    // This width pulls the badge in from the pin's end edge by 10% of the layout
                    // width.
                    width = Dimension.percent(0.1f)
                })

            // Pickup is checked first, matching the pin choice, so a pickup specialist shows the
            // pickup badge.
            val categoryResourceId = if (isPickup) {
                category.pickupBadgeResourceId()
            } else {
                category.masterBadgeResourceId()
            }
            Image(
                painter = painterResource(id = categoryResourceId),
                contentDescription = "カテゴリ画像",
                modifier = Modifier
                    .constrainAs(categoryImage) {
                        top.linkTo(topSpacer.bottom)
                        end.linkTo(endSpacer.start)
                        // The badge is 30% of the layout width.
                        width = Dimension.percent(0.3f)
                    },
            )
        }
    }
}
