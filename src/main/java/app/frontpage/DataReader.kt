/*
 * Maps a whole response by delegating to Data's invoke, returning the built Data typed only as
 * Any?.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Data
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataReader : ResponseFieldMapper<Any?> {
    override fun map(responseReader: ResponseReader): Any? {
        return Data.invoke(responseReader)
    }
}
