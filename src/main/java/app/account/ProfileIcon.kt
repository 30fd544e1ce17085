package app.account

import androidx.annotation.DrawableRes

/** One icon a machine profile can take: its name, its drawable, and whether it is the chosen one. */
data class ProfileIcon(val name: String, var isSelected: Boolean, @DrawableRes val image: Int)
