package app.coffee

import androidx.annotation.DrawableRes

/** A profile avatar: the id the machine stores and the picture it shows. */
data class AvatarInfo(val iconId: Int, @DrawableRes val drawableRes: Int)
