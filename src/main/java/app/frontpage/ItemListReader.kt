/*
 * Reads one list element as an object, passing its nested reader to NestedItemReader to build a
 * Recipe2.
 */
package app.frontpage

import app.frontpage.FetchFilteredRecipeListQuery.Recipe2
import com.apollographql.apollo.api.internal.ResponseReader

object ItemListReader : Function1<ResponseReader.ListItemReader, Recipe2> {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): Recipe2 {
        return listItemReader.readObject(NestedItemReader)
    }
}
