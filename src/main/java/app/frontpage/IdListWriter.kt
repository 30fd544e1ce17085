/*
 * Writes each Seasonality of a list as an object through its marshaller, in list order; invoke
 * only forwards to writeItems.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Seasonality
import com.apollographql.apollo.api.internal.ResponseWriter

object IdListWriter :
    Function2<List<Seasonality>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(
        items: List<Seasonality>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) =
        writeItems(items, listItemWriter)

    fun writeItems(
        items: List<Seasonality>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {

        // A null list returns before writing anything, the same result as an empty list.
        for (item in items ?: return) {
            listItemWriter.writeObject(item.marshaller())
        }
    }
}
