/*
 * Gson-mapped expiry reply: whether to force a redirect, plus the Android URL; parcelize generates
 * its Parcelable code.
 */
package it.zensalio.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class AppExpiredResponse(
    @SerializedName("forceRedirect")
    val forceRedirect: Boolean,
    @SerializedName("androidUrl")
    val androidUrl: String
) : Parcelable
