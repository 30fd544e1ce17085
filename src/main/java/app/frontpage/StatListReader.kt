/*
 * Reads one list element as an object, using StatReader to build a Temperature from it.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Temperature
import com.apollographql.apollo.api.internal.ResponseReader

object StatListReader : Function1<ResponseReader.ListItemReader, Temperature> {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): Temperature {
        return listItemReader.readObject(StatReader)
    }
}
