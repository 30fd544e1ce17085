package app.frontpage

import app.frontpage.RecipeQuery.Appliance
import h3.ResponseReader

/**
 * Reads each list element as an object through TagReader.
 */
object TagListReader : Function1<ResponseReader.ListItemReader, Appliance> {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): Appliance {
        return listItemReader.readObject(TagReader)
    }
}
