package it.zensalio.striker.homerecipe.recipes.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.ui.binding.InputFieldBinding

internal class SearchTextWatcher(
    private val binding: InputFieldBinding,
    private val fragment: RecipesFragment) : TextWatcher {

    /**
     * The close button shows only while the field holds text.
     */
    override fun afterTextChanged(editable: Editable?) {
        binding.leadingIcon.visibility =
            if (editable.toString().isNotEmpty()) View.VISIBLE else View.GONE

        RecipesFragment.getRecipeViewModelOf(fragment)
            .fetchFilteredRecipes(
                RecipesFragment.getFilterGroups(fragment),
                editable.toString().takeIf(String::isNotEmpty),
                tags = RecipesFragment.getFilterTags(fragment))
    }

    override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }
}
