/*
 * Writes each Recipe2 of a list as an object through its marshaller, in list order; invoke only
 * forwards to writeItems.
 */
package app.frontpage

import app.frontpage.FetchFilteredRecipeListQuery.Recipe2
import com.apollographql.apollo.api.internal.ResponseWriter

object ItemListWriter : Function2<List<Recipe2?>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(
        items: List<Recipe2?>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) =
        writeItems(items, listItemWriter)

    fun writeItems(
        items: List<Recipe2?>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {

        // A null list writes nothing; a null element passes null to writeObject instead of being
        // skipped.
        for (item in items ?: return) {
            listItemWriter.writeObject(item?.marshaller())
        }
    }
}
