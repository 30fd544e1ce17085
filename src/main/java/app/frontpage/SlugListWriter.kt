/*
 * Writes each RecipeInstruction of a list as an object through its marshaller, in list order;
 * invoke only forwards to writeItems.
 */
package app.frontpage

import app.frontpage.RecipeQuery.RecipeInstruction
import com.apollographql.apollo.api.internal.ResponseWriter

object SlugListWriter :
    Function2<List<RecipeInstruction?>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(
        items: List<RecipeInstruction?>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) =
        writeItems(items, listItemWriter)

    fun writeItems(
        items: List<RecipeInstruction?>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {

        // A null list writes nothing; a null element passes null to writeObject rather than being
        // dropped from the output.
        for (item in items ?: return) {
            listItemWriter.writeObject(item?.marshaller())
        }
    }
}
