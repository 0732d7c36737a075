/*
 * Shapes the profile-edit exchange: the request sends an optional birthday, nickname, introduction
 * and image, and the response returns a message with the updated user.
 */
package jp.co.telvabex.model.dataclass.mypage

import jp.co.telvabex.model.dataclass.generic.AWSStorageDataClass
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass

data class EditProfileDataClass(
    val request : Request,
    val response : Response
){
    data class Request(
        val user: Data?
    ){
        data class Data(
            val birthday : String?,
            val nickname : String?,
            val introduction : String?,
            val image: ImageData?
        ){
            /**
             * Adds one nesting level, so in JSON an image object sits inside the image key.
             */
            data class ImageData(
                val image: AWSStorageDataClass?
            )
        }
    }

    data class Response(
        val message : String?,
        val data : Data?
    ){
        data class Data(
            val user: UserInfoDataClass?
        )
    }
}
