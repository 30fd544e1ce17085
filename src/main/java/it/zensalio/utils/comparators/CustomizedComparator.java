package it.zensalio.utils.comparators;

import it.zensalio.ecam.model.RecipeData;

import java.util.Comparator;

/**
 * RecipeData implementation of the Comparator interface
 * This implementation compares by customized flag
 * 
 */
public class CustomizedComparator implements Comparator<RecipeData>
{	
	@Override
	public int compare(RecipeData recipeData1, RecipeData recipeData2)
	{
		// Customized recipes sort before non-customized ones; recipes with the same flag compare
		// equal, so a stable sort keeps their prior order.
		if (recipeData1.isCustomized() == true && recipeData2.isCustomized() == false)
		{
			return -1;
		}
		else if (recipeData1.isCustomized() == false && recipeData2.isCustomized() == true)
		{
			return 1;
		}
		
		return 0;
	}
}
