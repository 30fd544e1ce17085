/*
 * Reads one list element as an object, using TagReader to build an Appliance from it.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Appliance
import com.apollographql.apollo.api.internal.ResponseReader

object TagListReader : Function1<ResponseReader.ListItemReader, Appliance> {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): Appliance {
        return listItemReader.readObject(TagReader)
    }
}
