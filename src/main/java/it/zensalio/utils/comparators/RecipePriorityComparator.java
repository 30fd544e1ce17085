package it.zensalio.utils.comparators;

import it.zensalio.ecam.model.RecipeData;

import java.util.Comparator;

/**
 * Orders recipes by their priority on the machine, lower values first.
 */
public class RecipePriorityComparator implements Comparator<RecipeData>
{
	@Override
	public int compare(RecipeData recipe1, RecipeData recipe2)
	{
		return Integer.compare(recipe1.getPriority(), recipe2.getPriority());
	}
}
