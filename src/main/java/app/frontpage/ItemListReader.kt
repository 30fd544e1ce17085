package app.frontpage

import app.frontpage.RecipeQuery.Recipe2
import h3.ResponseReader

/**
 * Reads each list element as an object through NestedItemReader.
 */
object ItemListReader : Function1<ResponseReader.ListItemReader, Recipe2> {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): Recipe2 {
        return listItemReader.readObject(NestedItemReader)
    }
}
