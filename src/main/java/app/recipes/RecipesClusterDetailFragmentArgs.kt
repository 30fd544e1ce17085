/*
 * Holds the navigation arguments of the cluster detail page, and fromBundle rebuilds them from a
 * Bundle. Only sectionTitle is required. Every other key falls back to a default when absent: null
 * for most, and true for showSearchBar.
 */
package app.recipes

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import it.zensalio.striker.homerecipe.recipes.model.Cluster
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import java.io.Serializable

data class RecipesClusterDetailFragmentArgs(
  val sectionTitle: String,
  val recipesList: Array<Recipe>?,
  val cluster: Cluster?,
  val headerIcon: Bitmap?,
  val showSearchBar: Boolean,
  val hotOrColdClusterIndex: String?,
  val temperatureIds: Array<String>?,
  /** The text the page's own search field starts with (the beverages tab's search). */
  val searchText: String? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RecipesClusterDetailFragmentArgs {
      // Setting the class loader lets the bundle unparcel this app's Recipe and Cluster values.
      bundle.setClassLoader(RecipesClusterDetailFragmentArgs::class.java.classLoader)
      val recipesList: Array<Recipe>?
      if (bundle.containsKey("recipesList")) {
        val recipesListSerialized = bundle.getParcelableArray("recipesList")
        recipesList = if (recipesListSerialized != null) {
          // Each element is cast to Recipe, so an array holding any other Parcelable type throws
          // ClassCastException.
          recipesListSerialized.map { item ->
            item as Recipe
          }.toTypedArray()
        } else {
          null
        }
      } else {
        recipesList = null
      }

      val cluster: Cluster?
      if (bundle.containsKey("cluster")) {
        // The check depends only on the interfaces Cluster declares, so within one build it always
        // takes the same branch. A stored value of another type fails the cast.
        cluster = if (Parcelable::class.java.isAssignableFrom(Cluster::class.java) || Serializable::class.java.isAssignableFrom(Cluster::class.java)) {
          bundle.get("cluster") as Cluster?
        } else {
          throw UnsupportedOperationException(Cluster::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        cluster = null
      }

      // A missing key and a stored null both end in IllegalArgumentException, each with its own
      // message.
      require(bundle.containsKey("sectionTitle")) { "Required argument \"sectionTitle\" is missing and does not have an android:defaultValue" }
      val sectionTitleValue = bundle.getString("sectionTitle")

      val sectionTitle: String
      if (sectionTitleValue != null) {
        sectionTitle = sectionTitleValue as String
      } else {
        throw IllegalArgumentException("Argument \"sectionTitle\" is marked as non-null but was passed a null value.")
      }

      val headerIcon: Bitmap?
      if (bundle.containsKey("headerIcon")) {
        headerIcon = if (Parcelable::class.java.isAssignableFrom(Bitmap::class.java) || Serializable::class.java.isAssignableFrom(Bitmap::class.java)) {
          bundle.get("headerIcon") as Bitmap?
        } else {
          throw UnsupportedOperationException(Bitmap::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        headerIcon = null
      }

      val showSearchBar: Boolean
      // showSearchBar is true when the key is absent, although the constructor gives it no
      // default.
      if (bundle.containsKey("showSearchBar")) {
        showSearchBar = bundle.getBoolean("showSearchBar")
      } else {
        showSearchBar = true
      }

      val hotOrColdClusterIndex: String?
      if (bundle.containsKey("hotOrColdClusterIndex")) {
        hotOrColdClusterIndex = bundle.getString("hotOrColdClusterIndex")
      } else {
        hotOrColdClusterIndex = null
      }

      val temperatureIds: Array<String>?
      if (bundle.containsKey("temperatureIds")) {
        temperatureIds = bundle.getStringArray("temperatureIds")
      } else {
        temperatureIds = null
      }

      // searchText is read without a containsKey check. getString returns null for a missing key,
      // which matches the constructor default.
      return RecipesClusterDetailFragmentArgs(sectionTitle, recipesList, cluster, headerIcon, showSearchBar, hotOrColdClusterIndex, temperatureIds, bundle.getString("searchText"))
    }
  }
}
