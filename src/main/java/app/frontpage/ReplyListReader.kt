package app.frontpage

import app.frontpage.RecipeQuery.Seasonality
import h3.ResponseReader

/**
 * Reads each list element as an object through ReplyReader.
 */
object ReplyListReader : Function1<ResponseReader.ListItemReader, Seasonality> {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): Seasonality {
        return listItemReader.readObject(ReplyReader)
    }
}
