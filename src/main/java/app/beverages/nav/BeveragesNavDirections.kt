package app.beverages.nav

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import it.zensalio.R
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import it.zensalio.striker.homerecipe.recipes.model.Cluster
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import java.io.Serializable

class BeveragesNavDirections {
	
	private class RecipesClusterDetailAction(
		private val sectionTitle: String,
		private val recipes: Array<Recipe>?,
		private val cluster: Cluster?,
		private val headerIcon: Bitmap?,
		private val showSearchBar: Boolean,
		private val hotOrColdClusterIndex: String?,
		private val temperatureIds: Array<String>?,
		private val searchText: String?,
	) : NavDirections {
		
		override val actionId: Int
			get() {
				return R.id.action_navigation_beverages_to_recipesClusterDetailFragment
			}
		
		override val arguments: Bundle
			get() {
				val result = Bundle()
				result.putParcelableArray("recipesList", this.recipes)
				// Cluster goes in as Parcelable when it can, otherwise as Serializable; if it is
				// neither, the key is simply left out.
				if (Parcelable::class.java.isAssignableFrom(Cluster::class.java)) {
					result.putParcelable("cluster", this.cluster as Parcelable?)
				} else if (Serializable::class.java.isAssignableFrom(Cluster::class.java)) {
					result.putSerializable("cluster", this.cluster as Serializable?)
				}
				
				result.putString("sectionTitle", this.sectionTitle)
				// Bitmap implements Parcelable, so in practice only the first branch runs.
				if (Parcelable::class.java.isAssignableFrom(Bitmap::class.java)) {
					result.putParcelable("headerIcon", this.headerIcon as Parcelable?)
				} else if (Serializable::class.java.isAssignableFrom(Bitmap::class.java)) {
					result.putSerializable("headerIcon", this.headerIcon as Serializable?)
				}
				
				result.putBoolean("showSearchBar", this.showSearchBar)
				result.putString("hotOrColdClusterIndex", this.hotOrColdClusterIndex)
				result.putStringArray("temperatureIds", this.temperatureIds)
				result.putString("searchText", this.searchText)
				return result
			}
		
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is RecipesClusterDetailAction) return false
			
			if (this.sectionTitle != other.sectionTitle) return false
			// Arrays are compared by reference here, while hashCode uses their content; two
			// actions with equal but distinct arrays are not equal.
			if (this.recipes != other.recipes) return false
			if (this.cluster != other.cluster) return false
			if (this.headerIcon != other.headerIcon) return false
			if (this.showSearchBar != other.showSearchBar) return false
			if (this.hotOrColdClusterIndex != other.hotOrColdClusterIndex) return false
			if (this.temperatureIds != other.temperatureIds) return false
			if (this.searchText != other.searchText) return false
			return true
		}
		
		override fun hashCode(): Int {
			var result = this.sectionTitle.hashCode()
			// Standard 31-multiplier hash with zero for each null field; for example, a title hash
			// of 1 and all else null or false gives 31^6.
			result = 31 * result + (recipes?.contentHashCode() ?: 0)
			result = 31 * result + (cluster?.hashCode() ?: 0)
			result = 31 * result + (headerIcon?.hashCode() ?: 0)
			result = 31 * result + (if (showSearchBar) 1 else 0)
			result = 31 * result + (hotOrColdClusterIndex?.hashCode() ?: 0)
			result = 31 * result + (temperatureIds?.contentHashCode() ?: 0)
			result = 31 * result + (searchText?.hashCode() ?: 0)
			return result
		}
		
		override fun toString(): String {
			val temperatureIdsString = temperatureIds?.contentToString()
			val recipesString = recipes?.contentToString()
			return "ActionNavigationBeveragesToRecipesClusterDetailFragment(sectionTitle=${this.sectionTitle}, recipesList=${recipesString}, cluster=${cluster}, headerIcon=${headerIcon}, showSearchBar=${showSearchBar}, hotOrColdClusterIndex=${hotOrColdClusterIndex}, temperatureIds=${temperatureIdsString}, searchText=${searchText})"
		}
		
	}
	
	private class ShowInfoBeveragesAction(
		private val beverage: Beverage
	) : NavDirections {
		
		override val actionId: Int
			get() {
				return R.id.action_navigation_beverages_to_show_info_beverages
			}
		
		override val arguments: Bundle
			get() {
				val result = Bundle()
				if (Parcelable::class.java.isAssignableFrom(Beverage::class.java)) {
					result.putParcelable("beverage", this.beverage as Parcelable?)
				} else if (Serializable::class.java.isAssignableFrom(Beverage::class.java)) {
					result.putSerializable("beverage", this.beverage as Serializable?)
				} else {
					throw UnsupportedOperationException("" + Beverage::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}

				return result
			}
		
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is ShowInfoBeveragesAction) return false
			
			if (this.beverage != other.beverage) return false
			return true
		}
		
		override fun hashCode(): Int {
			return this.beverage.hashCode()
		}
		
		override fun toString(): String {
			return "ActionNavigationBeveragesToShowInfoBeverages(beverage=${this.beverage})"
		}
		
	}
	
	companion object {
		
		/**
		 * Only the section title is required; the search bar is shown unless turned off.
		 */
		fun actionToRecipesClusterDetail(
			sectionTitle: String,
			recipes: Array<Recipe>? = null,
			cluster: Cluster? = null,
			bitmap: Bitmap? = null,
			showSearchBar: Boolean = true,
			hotOrColdClusterIndex: String? = null,
			temperatureIds: Array<String>? = null,
			searchText: String? = null,
		): NavDirections {
			return RecipesClusterDetailAction(sectionTitle, recipes, cluster, bitmap, showSearchBar, hotOrColdClusterIndex, temperatureIds, searchText)
		}
		
		fun actionToShowInfoBeverages(
			beverage: Beverage
		): NavDirections {
			return ShowInfoBeveragesAction(beverage)
		}
		
	}
	
}
