/*
 * Renders a profile header for one user: an avatar with member-type decorations, three tappable
 * counters, an action button that depends on whose page it is, and a collapsible introduction,
 * with an optional explanatory balloon layered over it. UserSummary asks the view model whether
 * the user's id belongs to the viewer's own page and stores the answer in a remembered state
 * holder. That answer alone decides which action button appears. Taps on counters, buttons and
 * URLs go straight to caller-supplied callbacks. Balloon stacks a canvas drawn by
 * BalloonBorderDraw under a white text column inside a fixed 180 by 130 dp box.
 */
package jp.co.telvabex.presenter.component.generic

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.R
import jp.co.telvabex.enumclass.MemberType
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.presenter.component.generic.text.AccordionText
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextRed
import timber.log.Timber

/**
 * Keeps one State instance for as long as this call site stays in the composition. The isMyPage
 * value written by the subscription therefore survives recompositions instead of being reset each
 * time.
 */
@Composable
private fun rememberState() = remember { State() }

@Composable
fun UserSummary(
    user: UserInfoDataClass = UserInfoDataClass(),
    areaExperience: String = "",
    onTapFollowCount: () -> Unit = UserSummaryUserSummaryClosure,
    onTapFollowerCount: () -> Unit = UserSummaryUserSummaryClosure2,
    onTapFavoriteCount: () -> Unit = UserSummaryUserSummaryClosure3,
    onTapEditProfile: () -> Unit = UserSummaryUserSummaryClosure4,
    onTapUrl: (url: String) -> Unit = UserSummaryUserSummaryClosure5,
    onTapFollow: () -> Unit = UserSummaryUserSummaryClosure6,
    isFollowing: Boolean = false,
    viewModel: UserSummaryViewModel = viewModel()
) {
    val state = rememberState()
    // One container holds the subscriptions started below. Each subscription to viewModel.isMyPage
    // is attached to it through addTo.
    val disposable = remember { CompositeDisposable() }
    // Controls the overlay balloon, which is emitted after the main column. The balloon's close
    // button sets it back to false.
    var isShowingBalloon by remember { mutableStateOf(false) }

    // viewmodel
    LaunchedEffect(user) {
        // The effect is keyed on user, so it runs again whenever an unequal user value is passed.
        // With a null id no query is made, and state.isMyPage keeps whatever value it already had.
        user.id?.let {
            val observe = viewModel.isMyPage(it)
            // The success callback writes the Boolean into state, which recomposes the button row.
            // The error callback only logs, so after a failure the flag stays unchanged.
            observe.subscribe(
                {
                    state.isMyPage = it
                },{
                    Timber.e(it)
                }
            ).addTo(disposable)
        }
    }

    // View
    Box(
        modifier = Modifier
    ) {
        // Main content column. It is emitted before the balloon inside the same Box, so the
        // balloon, when shown, is drawn on top of it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(5.dp)) {
            // Header row with a fixed 58 dp height. SpaceBetween keeps the avatar at the left edge
            // and pushes the counters to the right.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(58.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // 50 dp avatar slot. Its children stack in emission order, so the frame and badge
                // emitted later paint over the avatar.
                Box(
                    modifier = Modifier
                        .padding(start = 12.dp, top = 4.dp)
                        .size(50.dp)
                ) {
                    // Member type is compared against the enum's value field. A manager gets the
                    // bundled icon, and no remote image is loaded. Any other type loads
                    // user.imageUrl and shows the default icon while loading and on failure.
                    if(user.memberType == MemberType.MANAGER.value){
                        // 運営ユーザー
                        Image(
                            painter = painterResource(R.drawable.ico_mikkeru),
                            contentDescription = "ユーザアイコン",
                            modifier = Modifier
                                .size(50.dp)
                                .clip(androidx.compose.foundation.shape.CircleShape)
                        )
                    }else{
                        // ユーザーアイコン
                        AsyncImage(
                            model = user.imageUrl,
                            contentDescription = "ユーザアイコンのサークル",
                            modifier = Modifier
                                .size(50.dp)
                                .clip(androidx.compose.foundation.shape.CircleShape),
                            placeholder = painterResource(R.drawable.ico_user_default),
                            error = painterResource(id = R.drawable.ico_user_default)
                        )
                    }

                    // Specialists get a frame image drawn over the loaded avatar at the same 50 dp
                    // size.
                    if(user.memberType == MemberType.SPECIALIST.value){
                        // マスターユーザー
                        Image(
                            painter = painterResource(R.drawable.bg_usericon_loupemaster_l),
                            contentDescription = "ユーザアイコン",
                            modifier = Modifier
                                .size(50.dp)
                                .clip(androidx.compose.foundation.shape.CircleShape)
                        )
                    }

                    // Specialists and managers both get a badge in the bottom-end corner. The
                    // drawable is chosen again inside: SPECIALIST gets the master badge and
                    // MANAGER the official one.
                    if(user.memberType == MemberType.SPECIALIST.value || user.memberType == MemberType.MANAGER.value){
                        // アイコン
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .clip(CircleShape)
                        ) {
                            // fillMaxSize(0.35f) takes 35% of the 50 dp slot's constraints, so the
                            // badge is about 17.5 dp square.
                            Image(
                                modifier = Modifier.clip(CircleShape).fillMaxSize(0.35f),
                                painter = painterResource(id = if(user.memberType == MemberType.SPECIALIST.value) R.drawable.ico_loupemaster else R.drawable.ico_loupe_official),
                                contentDescription = "アイコン"
                            )

                        }
                    }
                }

                // フォロー、フォロワー、いいね
                Row(
                    modifier = Modifier.padding(top = 12.dp, end=24.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // フォロー
                    Column(
                        modifier = Modifier
                            .padding(end = 24.dp)
                            .clickable {
                                onTapFollowCount()
                            },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A null count is shown as 0; for example, followeeCount == null renders
                        // "0". The two counters below follow the same rule.
                        Text(
                            text = "${user.followeeCount ?: 0}",
                            color = TextBlack01,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1
                        )

                        Text(
                            text = "フォロー",
                            color = TextBlack01,
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // フォロワー
                    Column(
                        modifier = Modifier
                            .padding(end = 24.dp)
                            .clickable {
                                onTapFollowerCount()
                            },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "${user.followerCount ?: 0}",
                            color = TextBlack01,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1
                        )

                        Text(
                            text = "フォロワー",
                            color = TextBlack01,
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // いいね
                    Column(
                        modifier = Modifier.clickable {
                            onTapFavoriteCount()
                        },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "${user.postFavoriteCount ?: 0}",
                            color = TextBlack01,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1
                        )

                        // The icon depends only on the total count. A null or 0 count gives the
                        // inactive icon, and a count of 3 gives the active one.
                        val isGoodExists = (user.postFavoriteCount ?: 0) > 0
                        Image(
                            painter = painterResource(
                                id = when(isGoodExists) {
                                    true -> R.drawable.btn_iine_active
                                    false -> R.drawable.btn_iine_negative
                                }),
                            contentDescription = when(isGoodExists) {
                                true -> "いいね状態"
                                false -> "いいね解除状態"
                            },
                            modifier = Modifier
                                .size(15.dp)
                        )
                    }
                }
            }
            // ボタン
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp)
                    .height(30.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // isMyPage is checked against true and false separately. True shows the profile
                // button and false shows the follow toggle. Null matches neither, so nothing is
                // drawn, though the row still keeps its 30 dp height.
                if (state.isMyPage == true) {
                    // onTapEditProfile is wired to both the IconButton and the Button inside it,
                    // so a tap on either one reaches the same callback.
                    IconButton(
                        modifier = Modifier.height(25.dp),
                        onClick = onTapEditProfile
                    ) {
                        // プロフィールと連携する
                        Button(
                            onClick = onTapEditProfile,
                            modifier = Modifier
                                .height(25.dp)
                                .width(200.dp),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.White
                            ),
                            border = BorderStroke(1.dp, TextRed),

                        ) {
                            Text(
                                text = "プロフィールと連携する",
                                color = TextRed,
                                fontSize = 10.sp
                            )
                        }
                    }
                } else if(state.isMyPage == false) {
                    // follow
                    IconButton(
                        modifier = Modifier.height(25.dp),
                        onClick = onTapFollow
                    ) {
                        // The image mirrors the caller's isFollowing flag. A tap calls
                        // onTapFollow, and the image changes only when the caller passes a new
                        // isFollowing value.
                        Image(
                            painter = painterResource(id = when(isFollowing) {
                                true -> R.drawable.btn_follow
                                false -> R.drawable.btn_unfollow
                            }),
                            contentDescription = "フォローボタン",
                        )
                    }
                }

            }
            // プロフィール文
            AccordionText(
                text = if(user.introduction.isNullOrEmpty()) "紹介文がありません" else user.introduction,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = 12.dp
                    ),
                enableHighlightHashTag = false,
                onTapUrl = onTapUrl
            )
        }

        // The overlay is placed by spacers rather than offsets: 30% of the available width in from
        // the left and 30 dp down from the top of the outer Box.
        if(isShowingBalloon){
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.fillMaxWidth(0.3f))
                Column(
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(30.dp))
                    // Closing only clears the local flag; the caller is not notified.
                    Balloon(onTapClose = { isShowingBalloon = false })
                }
            }
        }

    }

}




/**
 * Draws a transparent canvas that fills its parent's constraints and does all its painting through
 * the onDraw lambda it is given. Inside Balloon those constraints are the 160 by 110 dp padded
 * area.
 */
@Composable
fun BalloonBorderDraw(){
    Canvas(modifier = Modifier
        .fillMaxSize()
        .background(Color.Transparent),
        onDraw = UserSummaryBalloonBorderDrawClosure
    )
}


/**
 * Builds a fixed 180 by 130 dp callout. Inside a 10 dp inset (160 by 110 dp), the canvas is drawn
 * first and the text row second, so the text sits over the drawing. The close icon sits in the
 * outer box, not the inset. Its fillMaxHeight(0.25f) with aspectRatio(1f) makes it a 32.5 dp
 * square in the top-end corner, where it can overlap the inset edge.
 */
@Composable
fun Balloon(
    onTapClose: () -> Unit
){
    Box(
        modifier = Modifier
            .size(width = 180.dp, height = 130.dp)
            .background(Color.Transparent)
    ){
        Box (
            modifier = Modifier
                .padding(10.dp)
        )
        {
            BalloonBorderDraw()

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // The spacer takes 10% of the 160 dp row width, which is 16 dp. That strip of the
                // canvas stays uncovered by the white column.
                Spacer(modifier = Modifier.fillMaxWidth(0.1f))
                // fillMaxHeight gives the white column the full 110 dp inset height, so its
                // background covers the canvas behind it however much text fits.
                Column (
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(Color.White)
                ){
                    Text(
                        modifier = Modifier.padding(5.dp),
                        text = "Loupeマスターとは?",
                        color = TextBlack01,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // No maxLines is set, so the description wraps freely and is ellipsized only
                    // when it runs out of the column's height.
                    Text(
                        modifier = Modifier.padding(5.dp),
                        text = "あるテーマに特化してエリア横断で投稿するLoupe公式のスペシャリスト",
                        color = TextBlack01,
                        overflow = TextOverflow.Ellipsis,
                        fontSize = 11.sp
                    )
                }
            }
        }

        // クローズボタン
        Image(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .clickable { onTapClose() }
                .fillMaxHeight(0.25f)
                .aspectRatio(1f),
            painter = painterResource(id = R.drawable.ico_close),
            contentDescription = "クローズボタン"
        )

    }

}
