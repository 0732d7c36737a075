/*
 * Draws the content of one bottom-navigation tab as a composable function object that is built
 * from a tab type, the view model and the current navigation destination. The Post tab gets a 40
 * dp gradient circle holding a white icon and its label. Every other tab asks the view model
 * whether the current destination belongs to the tab's path, and shows the selected or unselected
 * icon from that answer.
 */
package jp.co.telvabex.presenter.page.scaffold

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination
import jp.co.telvabex.ui.theme.GradientColor01
import jp.co.telvabex.ui.theme.GradientColor02

internal class DefaultBottomNavigationDefaultBottomNavigationClosure1x2x2(
    private val screen: BottomNavigationItemType,
    private val viewModel: DefaultBottomNavigationViewModel,
    private val currentDestination: NavDestination?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Post branch never calls isSelected and always uses the selected resource, so this
        // tab looks the same whether or not it is current.
        if (screen == BottomNavigationItemType.Post) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(3.dp))
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(GradientColor01, GradientColor02)
                            ),
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = screen.selectedResourceId()),
                        contentDescription = "投稿アイコン",
                        modifier = Modifier
                            .size(20.dp),
                        tint = Color.White
                    )
                }
                Spacer(modifier = Modifier.height(5.dp))
                Text(text = screen.rawValue, fontSize= 11.sp)
                // The column stacks its children at the bottom, so this 20 dp spacer keeps the
                // label 20 dp above the bottom edge.
                Spacer(modifier = Modifier.height(20.dp))
            }
        } else {
            // The single value sets three sizes: a 20 dp gap above the icon, a 20 dp icon and a 20
            // dp gap below the label.
            val padding = 20f
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(padding.dp))
                Icon(
                    painter = painterResource(
                        id =
                            if (viewModel.isSelected(currentDestination = currentDestination, path = screen.path())) {
                                screen.selectedResourceId()
                            } else {
                                screen.unselectedResourceId()
                            }
                    ),
                    contentDescription = "タブアイコン",
                    modifier = Modifier
                        .size(padding.dp)
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(text = screen.rawValue, fontSize= 11.sp)
                Spacer(modifier = Modifier.height(padding.dp))
            }
        }
    }
}
