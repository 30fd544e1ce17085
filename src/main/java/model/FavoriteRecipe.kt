/*
 * Room entity linking a recipe id to a user profile; the default id of 0 lets Room generate the
 * key.
 */
package model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favoriteRecipe")
data class FavoriteRecipe(@PrimaryKey(autoGenerate = true)
                      val id: Int = 0,
                      val recipeId: String = "",
                      val userProfile: String)
