/*
 * Writes each Mood of a list as an object through its marshaller, in list order; invoke only
 * forwards to writeItems.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Mood
import com.apollographql.apollo.api.internal.ResponseWriter

object KeyListWriter :
    Function2<List<Mood>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(
        items: List<Mood>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) =
        writeItems(items, listItemWriter)

    fun writeItems(
        items: List<Mood>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {

        // A null list returns before writing anything, the same as an empty list.
        for (item in items ?: return) {
            listItemWriter.writeObject(item.marshaller())
        }
    }
}
