/*
 * Room DAO for favourite recipes, scoped to a user profile. insert ignores a recipe whose key
 * already exists, and getFavRecipes returns that author's favourites ordered by id.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import model.FavoriteRecipe

@Dao
interface FavRecipeDao {
    @Insert(entity = FavoriteRecipe::class, onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(recipe: FavoriteRecipe)

    /**
     * Both columns must match, so the same recipe id saved under another authorId is kept.
     */
    @Query("delete from favorite where id = :recipeId and authorId = :userProfile")
    suspend fun delete(recipeId: String, userProfile: String)

    @Query("select * from favorite where authorId = :userProfile order by id;")
    suspend fun getFavRecipes(userProfile: String): MutableList<FavoriteRecipe>
}
