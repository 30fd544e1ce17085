/*
 * Reacts to search input: after each edit it shows the leading icon only while text is present,
 * then asks the recipe view model for results filtered by the fragment's groups, its tags and the
 * typed query.
 */
package it.zensalio.striker.homerecipe.recipes.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.ui.binding.InputFieldBinding

internal class SearchTextWatcher(
    private val binding: InputFieldBinding,
    private val fragment: RecipesFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        binding.leadingIcon.visibility =
            if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE

        RecipesFragment.getRecipeViewModelOf(fragment)
            .fetchFilteredRecipes(
                RecipesFragment.getFilterGroups(fragment),
                s.toString().takeIf(String::isNotEmpty),
                tags = RecipesFragment.getFilterTags(fragment))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
