/*
 * Shows a scrollable screen that asks a guest user to register an account, with a title, a
 * description, an image and a register button under a top app bar. The overflow icon in the top
 * bar dispatches an action to the global store that opens a modal bottom drawer. The drawer's
 * content comes from a closure object built from the view model's choices and the tap handler. A
 * tapped choice is matched by its string key to close the drawer or navigate with the page's
 * NavController. The register button records an event through the view model and then navigates
 * the store's root NavController to phone-number authentication.
 */
package jp.co.telvabex.presenter.page.route.guest

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import jp.co.telvabex.R
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextBlack01

import androidx.compose.foundation.layout.PaddingValues

/**
 * When scaffoldPadding is null, the Scaffold gets a bare Modifier and no outer padding. The
 * default view model comes from viewModel(), so it is tied to the current ViewModelStoreOwner
 * rather than created fresh on each recomposition.
 */
@Composable
fun EncourageRegistrationPage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null,
    viewModel: EncourageRegistrationPageViewModel = viewModel(),
) {
    // The drawer is closed before the key is checked, so every tap closes it, including keys that
    // match no branch. The key is the first element of the pair at that index in choicesForModal,
    // and an index outside the list throws. For example, if choicesForModal[1].first is "about",
    // tapping index 1 closes the drawer and then navigates to "about".
    val onTapModalItem: (Int) -> Unit = { index: Int ->
        store.dispatch(Action.CloseModalBottomDrawer)
        when (viewModel.choicesForModal[index].first) {
            "cancel" -> store.dispatch(Action.CloseModalBottomDrawer)
            "about" -> navController.navigate("about")
            "howto" -> navController.navigate("howto")
            else -> {}
        }
    }
    // The drawer content is passed as a lambda, so the closure object is built and invoked only
    // when that lambda is called. It is not built when openModal runs. The closure receives the
    // same view model and onTapModalItem, which is how taps inside the drawer reach the handler
    // above.
    val openModal: () -> Unit = {
        store.dispatch(
            Action.ExpandModalBottomDrawer(
                { EncourageRegistrationPageEncourageRegistrationPageOpenModalClosure1x1(
                    viewModel,
                    onTapModalItem,
                )() }
            )
        )
    }

    // The contentPadding supplied by the Scaffold is applied first in the Column's modifier chain.
    // This keeps the content below the top bar, and the background and scrolling area begin inside
    // that padding. Title and description are capped at two lines and one line respectively, and
    // longer text ends in an ellipsis.
    Scaffold(
        modifier = scaffoldPadding?.let { Modifier.padding(it) } ?: Modifier,
        topBar = {
            DefaultTopAppBar(
                title = "ゲストユーザー",
                navController = navController,
                rightContent = {
                    IconButton(
                        onClick = openModal,
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f)
                            .padding(
                                top = 12.dp,
                                end = 14.dp,
                                bottom = 12.dp,
                            ),
                        content = {
                            Icon(
                                imageVector = Icons.Default.MoreVert,
                                contentDescription = null,
                                tint = Color.White,
                            )
                        },
                    )
                },
            )
        },
        content = { contentPadding ->
/**
 * Screen elements
 * ------------------------------
 * - AccountInfo
 * - Button
 */
            Column(
                modifier = Modifier
                    .padding(contentPadding)
                    .fillMaxHeight()
                    .background(color = LightColor)
                    .verticalScroll(state = rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    // title
                    Text(
                        text = "アカウントを\n登録しましょう",
                        color = TextBlack01,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 40.dp,
                            end = 16.dp,
                            bottom = 24.dp,
                        ),
                    )

                    // description
                    Text(
                        text = "Loupeをもっと楽しむことができます。",
                        color = TextBlack01,
                        fontSize = 16.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(
                            start = 16.dp,
                            end = 16.dp,
                            bottom = 24.dp,
                        ),
                    )

                    // image
                    Image(
                        painter = painterResource(R.drawable.img_account_info),
                        contentDescription = "アカウント促進用の画像",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 16.dp,
                                end = 16.dp,
                                bottom = 33.dp,
                            ),
                    )

                    // content
                    IconButton(
                        onClick = {
                            viewModel.trackRegisterEvent()
                            val rootNav = store.state.rootNav
                            rootNav?.apply {
                                // This navigation uses rootNav from the global store, not the
                                // navController parameter, so the route is resolved in the root
                                // graph. If rootNav is null, the safe call skips navigation, but
                                // trackRegisterEvent has already run by then. The route passes
                                // "membership/register" as the redirect query parameter.
                                navigate(
                                    "auth/phone_number/?redirect=membership/register",
                                )
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = 16.dp
                            ),
                        content = {
                            Text(
                                text = "アカウントを登録する",
                                color = Color.White,
                                fontSize = 14.sp,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier
                                    .background(
                                        color = PrimaryColor,
                                        shape = RoundedCornerShape(4.dp),
                                    )
                                    .padding(12.dp),
                            )
                        },
                    )
                    Spacer(modifier = Modifier.height(21.dp))
                }
            )
        }
    )
}
