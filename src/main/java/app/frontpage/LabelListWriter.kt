package app.frontpage

import app.frontpage.RecipeQuery.Temperature2
import h3.ResponseWriter

/**
 * Writes Temperature2 list items; the list may be null but its elements may not.
 */
object LabelListWriter :
    Function2<List<Temperature2>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(
        items: List<Temperature2>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) =
        writeItems(items, listItemWriter)

    fun writeItems(
        items: List<Temperature2>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {

        // A null list writes nothing; an empty list writes no items.
        for (item in items ?: return) {
            listItemWriter.writeObject(item.marshaller)
        }
    }
}
