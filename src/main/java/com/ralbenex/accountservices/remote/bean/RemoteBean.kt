/*
 * Parcels the whole object as one Gson JSON string and parses it back on read. Every field, nested
 * ones included, crosses the parcel with no per-field code.
 */
package com.ralbenex.accountservices.remote.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The config server's answer for the member page. It is cached in MMKV as a Parcelable that holds
 * its own JSON.
 */
class RemoteBean : Parcelable {
    var data: Data? = null

    class Data {
        var baseRoot: String? = null
        var memUIConfig: MemUIConfig? = null
    }

    class MemUIConfig {
        /**
         * Nullable, so a key missing from the answer stays null and can be told apart from 0.
         */
        var autoOpen: Int? = null
        var backBtnVisible: Boolean? = null
        var huaweiProductConfig: HuaweiProductConfig? = null
    }

    class HuaweiProductConfig {
        var subPds: List<HWPdsBean>? = null
        var prePds: List<HWPdsBean>? = null
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A new var in any nested class is written with no change here, because the whole tree
        // goes out as JSON.
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RemoteBean> {
            // Reads the one string that writeToParcel wrote, so the two must stay in step.
            override fun createFromParcel(parcel: Parcel): RemoteBean =
                Gson().fromJson(parcel.readString(), RemoteBean::class.java)

            override fun newArray(size: Int): Array<RemoteBean?> = arrayOfNulls(size)
        }
    }
}

class HWPdsBean {
    var product_id: String? = null
    /**
     * Gson uses the class's no-argument constructor, so a product without "sort" keeps 0.
     */
    var sort: Int = 0
}
