package it.zensalio.utils.comparators;

import it.zensalio.ecam.model.RecipeData;

import java.util.Comparator;

/**
 * RecipeData implementation of the Comparator interface
 * This implementation compares by the position of the recipe ID in the desired order
 * 
 */
public class SuggestedComparator implements Comparator<RecipeData>
{
	private int[] desiredOrder;
	
	public SuggestedComparator(int[] suggestedOrder)
	{
		this.desiredOrder = suggestedOrder;
	}

	@Override
	public int compare(RecipeData recipeData1, RecipeData recipeData2)
	{
		int id1 = recipeData1.getId();
		int id2 = recipeData2.getId();
		
		int pos1 = 0;
		int pos2 = 0;
		
		// If an id appears more than once its last position wins; an id absent from desiredOrder
		// gets position 0 and sorts with the first entry.
		for(int i = 0; i < desiredOrder.length; i++)
		{
			if( desiredOrder[i] == id1)
				pos1 = i;
			if( desiredOrder[i] == id2)
				pos2 = i;
		}
		
		// Positions are array indices, so the difference cannot overflow.
		return pos1 - pos2;
	}
}
