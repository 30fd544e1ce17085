/*
 * Reads one list element as an object, using ReplyReader to build a Seasonality from it.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Seasonality
import com.apollographql.apollo.api.internal.ResponseReader

object ReplyListReader : Function1<ResponseReader.ListItemReader, Seasonality> {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): Seasonality {
        return listItemReader.readObject(ReplyReader)
    }
}
