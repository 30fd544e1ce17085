/*
 * Writes each RelatedRecipe of a list as an object through its marshaller, in list order; invoke
 * only forwards to writeItems.
 */
package app.frontpage

import app.frontpage.RecipeQuery.RelatedRecipe
import com.apollographql.apollo.api.internal.ResponseWriter

object NameListWriter :
    Function2<List<RelatedRecipe>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(
        items: List<RelatedRecipe>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) =
        writeItems(items, listItemWriter)

    fun writeItems(
        items: List<RelatedRecipe>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {

        // A null list returns before writing anything; elements are non-null, so marshaller is
        // called on each.
        for (item in items ?: return) {
            listItemWriter.writeObject(item.marshaller())
        }
    }
}
