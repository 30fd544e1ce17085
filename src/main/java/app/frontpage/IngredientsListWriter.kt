/*
 * Writes each ingredient list into a GraphQL list writer as one object. A null list writes
 * nothing, and a null entry passes a null marshaller.
 */
package app.frontpage

import com.apollographql.apollo.api.internal.ResponseWriter

object IngredientsListWriter : Function2<List<RecipeQuery.IngredientsList?>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(ingredientsLists: List<RecipeQuery.IngredientsList?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        ingredientsLists?.forEach { ingredientList ->
            listItemWriter.writeObject(ingredientList?.marshaller())
        }
    }
}
