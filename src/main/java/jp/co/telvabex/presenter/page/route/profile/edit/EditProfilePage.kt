/*
 * Shows a profile page that loads the user's profile and area list once when it first enters
 * composition, then lets the user replace the icon through an image cropper and upload it. Both
 * network paths set the global loading flag through store before starting and clear it on success
 * or error, then write their results into a remembered State that the layout reads. Every Rx
 * subscription is added to one CompositeDisposable, which is handed to the dispose hook when the
 * page leaves composition. Profile fields are shown read-only, and each loaded area gets a cell,
 * with an add button shown under some conditions.
 */
package jp.co.telvabex.presenter.page.route.profile.edit

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.R
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.presenter.component.generic.button.AreaAddButton
import jp.co.telvabex.presenter.page.scaffold.UserTopAppBar
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import timber.log.Timber

/**
 * Remembered so the same State instance survives recomposition; a new one is made only when the
 * page enters composition again.
 */
@Composable
private fun rememberState(): State = remember{ State() }

@Composable
fun EditProfilePage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null,
    viewModel: EditProfilePageViewModel = viewModel()
) {
    // Captured here because the crop callback below needs a Context to decode the bitmap, and
    // LocalContext can only be read during composition.
    val context = LocalContext.current
    // All values shown on the page are read from this object, and the Rx callbacks write to it.
    val state = rememberState()
    // Holds every subscription made on this page, both the initial load and each icon upload, so
    // that one dispose call can drop them all.
    val disposable = remember{ CompositeDisposable() }

    //////////////////////////////////
    // 副作用
    //////////////////////////////////

    // マウント時に実行
    // プロフィールとエリア一覧取得
    LaunchedEffect(true) {
        // Loading is set before the zip so the flag covers both requests; doOnEvent below clears
        // it on either success or error.
        store.dispatch(Action.SetLoading)
        // Runs both requests together and succeeds only when both do; if either fails, neither
        // field is written and handleError gets the error. The zipper returns the raw result
        // array, so index 0 is the profile and index 1 is the area list, matching the order in
        // listOf.
        Single.zip(
            listOf(viewModel.fetchProfile(), viewModel.fetchAreas()),
            {it}
        ).observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                store.dispatch(Action.ClearLoading)
            }
            .subscribe({ zipped ->
                (zipped.getOrNull(0) as UserInfoDataClass?)?.let { 
                    // The profile replaces the whole user object, which refreshes the top bar, the
                    // image and the three text rows.
                    state.user = it
                }
                (zipped.getOrNull(1) as List<AreaDataClass>?)?.let{
                    // The area list drives both the area cells and the add-button check further
                    // down.
                    state.areas = it
                }
            }, viewModel::handleError)
            .addTo(disposable)
    }

    // アンマウント時に実行
    DisposableEffect(true) {
        // The constant key makes this run once per entry into composition. The value returned here
        // is what Compose runs when the page leaves, and it receives the disposable that holds the
        // page's subscriptions.
        EditProfilePageEditProfilePageInvokeInlinedOnDisposeClosure2x1(disposable)
    }

    //////////////////////////////////
    // その他
    //////////////////////////////////

    // 写真選択画面用の設定
    val cropImageLauncher = rememberLauncherForActivityResult(
        contract = CropImageContract()
    ) {
        // On success the cropped image is decoded and uploaded. The server's returned user object
        // then replaces state.user, so the new image URL appears without another fetch.
        if (it.isSuccessful) { // 取得結果が成功の場合
            // Logs the whole crop result at debug level.
            Timber.d(it.toString())
            // Set only on the success path, so the failure branch has no loading flag to clear.
            store.dispatch(Action.SetLoading)
            // getBitmap reads the cropped image through the context captured at composition time.
            viewModel.uploadIcon(it.getBitmap(context)).observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ ->
                    store.dispatch(Action.ClearLoading)
                }.subscribe({
                    // The upload reply is treated as the full user record, so any field it lacks
                    // replaces the value fetched at load time.
                    state.user = it
                }, viewModel::handleError)
                .addTo(disposable)
        } else { // 失敗の場合
            // A failed result with no attached error ends the callback silently; only a present
            // error reaches handleError.
            val exception = it.error ?: return@rememberLauncherForActivityResult
            // Errors from the cropper go through the same handler as network errors.
            viewModel.handleError(exception)
        }
    }

    // 画像ソース選択時にImageCropperを呼び出す
    val onChooseImageSource: (Int) -> Unit = { index ->
        store.dispatch(Action.CloseModalBottomDrawer)
        val source = viewModel.choicesForImageSource[index].first
        cropImageLauncher.launch(
            CropImageContractOptions(null, CropImageOptions()).apply(EditProfilePageEditProfilePageOnChooseImageSourceClosure1x1(source))
        )
    }

    // アイコン変更ボタンクリック処理
    val onTapUpdateIcon: () -> Unit = {
        store.dispatch(
            Action.ExpandModalBottomDrawer(
                { EditProfilePageEditProfilePageOnTapUpdateIconClosure1x1(
                    viewModel,
                    onChooseImageSource
                )() }
            )
        )
    }

    //////////////////////////////////
    // render
    //////////////////////////////////

    Scaffold(
        modifier = Modifier.run {
            // Outer padding is applied only when the caller supplies it; otherwise the modifier
            // chain is left unchanged.
            if(scaffoldPadding != null){
                padding(scaffoldPadding)
            }else{
                // Returns the receiver Modifier unchanged.
                this
            }
        },
        topBar = {
            UserTopAppBar(
                navController = navController,
                nickname = state.user.nickname ?: "",
                customId = state.user.customId ?: ""
            )
        }
    ) {
        // it is the Scaffold's inner padding, which keeps this content below the top bar.
        Column(
            modifier = Modifier
                .padding(it),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 区切り線(trueは入力欄の下線)
            val divider: @Composable (Boolean) -> Unit = { isInput ->
                Divider(color = if (isInput) TextBlack01 else TextBlack03)
            }
            //////////////////////////////////
            // エリア表示
            //////////////////////////////////
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LightColor)
                    .padding(top = 15.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                //////////////////////////////////
                // 画像
                //////////////////////////////////
                AsyncImage(
                    model = state.user.imageUrl,
                    contentDescription = "userIconImage",
                    modifier = Modifier
                        .size(83.dp)
                        .clip(CircleShape),
                    placeholder = painterResource(id = R.drawable.ico_user_default),
                    error = painterResource(id = R.drawable.ico_user_default)
                )

                // fillMaxWidth(0.5F) makes the button half the width of the area, and
                // RoundedCornerShape(50) rounds each corner by 50 percent, so the 30dp-high button
                // gets fully round ends.
                Button(
                    onClick = onTapUpdateIcon,
                    modifier = Modifier
                        .padding(top = 15.dp, bottom = 24.dp)
                        .fillMaxWidth(0.5F)
                        .height(30.dp),
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = BackgroundWhite,
                        contentColor = TextBlack01
                    ),
                    border = BorderStroke(1.dp, TextBlack03)
                ) {
                    // Tapping this opens the bottom drawer through onTapUpdateIcon. A chosen
                    // source index then goes to onChooseImageSource, which closes the drawer and
                    // launches the cropper.
                    Text(text = "画像を選択", fontSize = 14.sp)
                }
                // false gives the lighter TextBlack03 line used for section breaks, unlike the
                // TextBlack01 lines under the value fields.
                divider(false)
            }
            //////////////////////////////////
            // プロフィールセル
            //////////////////////////////////
            // セル
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 編集するボタン
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 17.dp, end = 16.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The inner Row takes the click, so only the text and the pen icon react to
                    // it, not the whole padded outer row.
                    Row(
                        modifier = Modifier.clickable(
                            onClick = EditProfilePageEditProfilePageClosure4x1x2x1x1(navController)
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A single line with an ellipsis keeps the label from pushing the icon off
                        // the row.
                        Text(
                            text = "編集する",
                            color = TextBlack03,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // aspectRatio(1f) with height 12dp makes the icon a 12dp square.
                        Image(
                            painter = painterResource(id = R.drawable.ico_pen),
                            contentDescription = "編集ボタン",
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .height(12.dp)
                                .aspectRatio(1f, false)
                        )
                    }
                }
                
                //////////////////////////////////
                // プロフィール
                //////////////////////////////////
                // セル
                // ニックネーム
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weights 1f and 3f split the row one to three. For example, on a 400dp-wide
                    // row minus 32dp of side padding, the label gets 92dp and the value column
                    // gets 276dp.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = "ニックネーム",
                        color = TextBlack01,
                        fontSize = 12.sp
                    )
                    // Holds the value text and the darker underline, so the line spans only the
                    // value's three-quarter share.
                    Column(
                        modifier = Modifier.weight(3f),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Null fields show as an empty string, so the row and its underline still
                        // render before the profile loads.
                        Text(
                            modifier = Modifier.padding(5.dp),
                            text = state.user.nickname ?: "",
                            color = TextBlack01,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // true gives the darker TextBlack01 underline used under the value fields.
                        divider(true)
                    }
                }
                // ID
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Unlike the other labels, this one sets no color.
                    Text(
                        text = "ID",
                        modifier = Modifier.weight(1f),
                        fontSize = 12.sp
                    )
                    // Uses the same 1f to 3f split as the nickname row, so the value columns line
                    // up.
                    Column(
                        modifier = Modifier.weight(3f),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The ID is kept to one line with an ellipsis, like the nickname.
                        Text(
                            modifier = Modifier.padding(5.dp),
                            text = state.user.customId ?: "",
                            color = TextBlack01,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // Same darker value underline as the other fields.
                        divider(true)
                    }
                }
                // 自己紹介
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Also sets no color, like the ID label.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = "自己紹介",
                        fontSize = 12.sp
                    )
                    // Same 1f to 3f split as the rows above it.
                    Column(
                        modifier = Modifier.weight(3f),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Up to three lines are shown here before the text is cut with an
                        // ellipsis, more than the single line allowed for the other fields.
                        Text(
                            modifier = Modifier.padding(5.dp),
                            text = state.user.introduction ?: "",
                            color = TextBlack01,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3
                        )
                        // Same darker value underline as the other fields.
                        divider(true)
                    }
                }
                // エリア設定
                divider(false)
                // Labels are picked by position, so the lookup below needs state.areas to hold at
                // most three entries; a fourth would index past this list.
                val buttonLabels = listOf("マイエリア①", "マイエリア②", "マイエリア③")
                // Each entry is cast to AreaDataClass, and each cell's tap handler is remembered
                // per area, so it is rebuilt only when that area object changes.
                state.areas.forEachIndexed { index, item ->
                    val area = item as AreaDataClass
                    // エリアセルの生成
                    EditProfileAreaCell(
                        areaModel = area,
                        areaTitle = buttonLabels[index],
                        onTap = remember(area) {
                            // The handler is given only the area and is created inside
                            // remember(area).
                            EditProfilePageEditProfilePageClosure4x1x2x5x1x1(area)
                        }
                    )
                }
                // Both conditions must hold. With an empty area list the button stays hidden
                // whatever enableAddArea returns. With a non-empty list, enableAddArea decides
                // from the current count alone.
                if (viewModel.enableAddArea(state.areas.size) && state.areas.isNotEmpty()) {
                    // The spacers frame the button with 40dp above and 20dp below, and they are
                    // only added when the button is.
                    Spacer(modifier = Modifier.height(40.dp))
                    // エリア追加ボタン
                    AreaAddButton(
                        onClick = EditProfilePageEditProfilePageClosure4x1x2x6
                    )
                    // Bottom spacing after the add button.
                    Spacer(modifier = Modifier.height(20.dp))
                }
            }
        }
    }
}
