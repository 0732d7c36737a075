/*
 * Holds one image attached to a post and implements Parcelable by hand. writeToParcel and
 * Creator.createFromParcel must keep the same field order: id, image, then displayOrder. Each
 * field is preceded by an int flag, 0 for null and 1 for present, and its value is written only
 * when the flag is 1.
 */
package jp.co.telvabex.model.dataclass.post

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import jp.co.telvabex.model.dataclass.generic.AWSStorageDataClass
import kotlinx.parcelize.parcelableCreator

data class PostImageDataClass(
    val id: Int? = null,
    val image: AWSStorageDataClass? = null,
    @Json(name = "display_order") val displayOrder: Int? = null
): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {

        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }

        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested image writes its own fields. Its creator must read back exactly these
            // bytes so that the displayOrder flag that follows still lines up.
            image.writeToParcel(out, flags)
        }

        if (displayOrder == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(displayOrder)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<PostImageDataClass> {
        override fun createFromParcel(parcel: Parcel): PostImageDataClass {
            // Arguments are evaluated left to right, so the reads follow the write order. For
            // id=5, image=null, displayOrder=2 the ints read are 1, 5, 0, 1, 2.
            return PostImageDataClass(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcelableCreator<AWSStorageDataClass>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PostImageDataClass?> = arrayOfNulls(size)
    }
}
