package app.frontpage

import app.frontpage.RecipeQuery.Recipe2
import h3.ResponseReader

/**
 * Adapts Recipe2.map to a plain function; ItemListReader reuses it per list element.
 */
object NestedItemReader : Function1<ResponseReader, Recipe2> {

    override fun invoke(reader: ResponseReader): Recipe2 {
        return Recipe2.map(reader)
    }
}
