/*
 * Writes each Appliance of a list as an object through its marshaller, in list order; invoke only
 * forwards to writeItems.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Appliance
import com.apollographql.apollo.api.internal.ResponseWriter

object TitleListWriter :
    Function2<List<Appliance>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(
        items: List<Appliance>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) =
        writeItems(items, listItemWriter)

    fun writeItems(
        items: List<Appliance>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {

        // A null list returns before writing anything, the same result as an empty list.
        for (item in items ?: return) {
            listItemWriter.writeObject(item.marshaller())
        }
    }
}
