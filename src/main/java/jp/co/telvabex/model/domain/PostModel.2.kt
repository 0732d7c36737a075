package jp.co.telvabex.model.domain

import jp.co.telvabex.constant.defaultLatLng
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.MemberType
import jp.co.telvabex.model.dataclass.generic.PostDataClass
import jp.co.telvabex.util.extension.convertDate

val dummyPost: PostModel = run {
    val postId = 1;
    val createdDate = "2022/01/01 00:00:00".convertDate();
    val updatedDate = "2022/01/01 00:00:00".convertDate();
    val location = defaultLatLng;
    val image = PostDataClass.ImageData(postId, "https://placehold.jp/300x300.png", "filename", sortOrder = 0);
    PostModel(postId, createdDate, updatedDate, false, "caption", location.latitude, location.longitude, false, 0, null, false, "nickname", "custom_id", MemberType.NORMAL, "abcd1234", "https://placehold.jp/300x300.png", listOf(image), listOf(CategoryType.Discover), listOf(postId), 0);
}
