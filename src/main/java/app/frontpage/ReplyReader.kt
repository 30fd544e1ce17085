/*
 * Wraps Seasonality's invoke as a Function1, so ReplyListReader can hand it to readObject per
 * element.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Seasonality
import com.apollographql.apollo.api.internal.ResponseReader

object ReplyReader : Function1<ResponseReader, Seasonality> {

    override fun invoke(reader: ResponseReader): Seasonality {
        return Seasonality.invoke(reader)
    }
}
