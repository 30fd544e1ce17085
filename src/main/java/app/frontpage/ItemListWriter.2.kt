package app.frontpage

/**
 * Writes each list entry through the item writer; a null entry is passed on as null, and a null
 * list writes nothing.
 */
object ItemListWriter : Function2<List<RecipeQuery.IngredientsList?>?, h3.p_2.b_2, Unit> {
    override fun invoke(ingredientsLists: List<RecipeQuery.IngredientsList?>?, listItemWriter: h3.p_2.b_2) {
        ingredientsLists?.forEach { ingredientList ->
            listItemWriter.a(ingredientList?.marshaller())
        }
    }
}
