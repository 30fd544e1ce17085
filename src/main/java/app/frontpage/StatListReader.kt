package app.frontpage

import app.frontpage.RecipeQuery.Temperature2
import h3.ResponseReader

/**
 * Reads each list element as an object through StatReader.
 */
object StatListReader : Function1<ResponseReader.ListItemReader, Temperature2> {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): Temperature2 {
        return listItemReader.readObject(StatReader)
    }
}
