/*
 * Builds NavDirections for three navigations from the recipes screen: back to itself, to a
 * recipe's details, and to a cluster detail. Each public factory wraps its arguments in a private
 * data class that reports a fixed action id and packs the values into a Bundle under fixed keys.
 * The self action writes the same keys that RecipesFragmentArgs.fromBundle reads, so a round trip
 * keeps showBanner and beverageToMixName.
 */
package app.recipes

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import it.zensalio.R
import it.zensalio.striker.homerecipe.recipes.model.Cluster
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way to use this class.
 */
class RecipesFragmentDirections private constructor() {

    companion object {
        fun actionSelf(showBanner: Boolean = true, beverageToMixName: String = ""): NavDirections =
            ActionNavigationRecipesSelf(
                showBanner = showBanner,
                beverageToMixName = beverageToMixName
            )

        /**
         * headerTitle defaults to null and is still written to the Bundle as a null string under
         * "headerTitle".
         */
        fun actionToRecipeDetails(
            recipeId: String,
            headerTitle: String? = null
        ): NavDirections = ActionNavigationRecipesToRecipeDetailsFragment(
            recipeId = recipeId,
            headerTitle = headerTitle
        )

        fun actionToClusterDetail(
            sectionTitle: String,
            recipesList: Array<Recipe>? = null,
            cluster: Cluster? = null,
            headerIcon: Bitmap? = null,
            showSearchBar: Boolean = true,
            hotOrColdClusterIndex: String? = null,
            temperatureIds: Array<String>? = null
        ): NavDirections = ActionNavigationRecipesToRecipesClusterDetailFragment(
            sectionTitle = sectionTitle,
            recipesList = recipesList,
            cluster = cluster,
            headerIcon = headerIcon,
            showSearchBar = showSearchBar,
            hotOrColdClusterIndex = hotOrColdClusterIndex,
            temperatureIds = temperatureIds
        )

        private data class ActionNavigationRecipesSelf(
            private val showBanner: Boolean = true,
            private val beverageToMixName: String = ""
        ) : NavDirections {
            override val actionId = R.id.action_navigation_recipes_self
            // This is a getter, not a stored value, so each read builds a fresh Bundle from the
            // fields.
            override val arguments: Bundle
                get() = Bundle().apply {
                    putBoolean("showBanner", showBanner)
                    putString("beverageToMixName", beverageToMixName)
                }
        }

        private data class ActionNavigationRecipesToRecipeDetailsFragment(
            private val recipeId: String,
            private val headerTitle: String?
        ) : NavDirections {
            override val actionId = R.id.action_navigation_recipes_to_recipeDetailsFragment
            override val arguments: Bundle
                get() = Bundle().apply {
                    putString("recipeId", recipeId)
                    putString("headerTitle", headerTitle)
                }
        }

        private data class ActionNavigationRecipesToRecipesClusterDetailFragment(
            private val sectionTitle: String,
            private val recipesList: Array<Recipe>?,
            private val cluster: Cluster?,
            private val headerIcon: Bitmap?,
            private val showSearchBar: Boolean,
            private val hotOrColdClusterIndex: String?,
            private val temperatureIds: Array<String>?
        ) : NavDirections {
            override val actionId = R.id.action_navigation_recipes_to_recipesClusterDetailFragment
            @Suppress("UNCHECKED_CAST")
            override val arguments: Bundle
                get() = Bundle().apply {
                    // The unchecked cast requires Recipe to implement Parcelable; a null list is
                    // stored as a null entry under "recipesList".
                    putParcelableArray("recipesList", recipesList as Array<Parcelable>?)
                    // Cluster is written as Parcelable if it implements that interface, otherwise
                    // as Serializable; if it is neither, no "cluster" key is written at all.
                    if (Parcelable::class.java.isAssignableFrom(Cluster::class.java)) {
                        putParcelable("cluster", cluster)
                    } else if (Serializable::class.java.isAssignableFrom(Cluster::class.java)) {
                        putSerializable("cluster", cluster as Serializable?)
                    }
                    putString("sectionTitle", sectionTitle)
                    // Bitmap implements Parcelable, so headerIcon always takes the first branch.
                    if (Parcelable::class.java.isAssignableFrom(Bitmap::class.java)) {
                        putParcelable("headerIcon", headerIcon)
                    } else if (Serializable::class.java.isAssignableFrom(Bitmap::class.java)) {
                        putSerializable("headerIcon", headerIcon as Serializable?)
                    }
                    putBoolean("showSearchBar", showSearchBar)
                    // Nullable strings and arrays are stored even when null, so the key is present
                    // with a null value.
                    putString("hotOrColdClusterIndex", hotOrColdClusterIndex)
                    putStringArray("temperatureIds", temperatureIds)
                }
        }
    }
}
