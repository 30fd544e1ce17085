package app.frontpage

import app.frontpage.RecipeQuery.Temperature
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Writes Temperature list items; the list may be null but its elements may not.
 */
object LabelListWriter :
    Function2<List<Temperature>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(
        items: List<Temperature>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) =
        writeItems(items, listItemWriter)

    fun writeItems(
        items: List<Temperature>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {

        // A null list writes nothing; an empty list writes no items.
        for (item in items ?: return) {
            listItemWriter.writeObject(item.marshaller())
        }
    }
}
