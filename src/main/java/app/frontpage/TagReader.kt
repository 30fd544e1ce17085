package app.frontpage

import app.frontpage.RecipeQuery.Appliance
import h3.ResponseReader

/**
 * Adapts Appliance.map to a plain function; TagListReader reuses it per element.
 */
object TagReader : Function1<ResponseReader, Appliance> {

    override fun invoke(reader: ResponseReader): Appliance {
        return Appliance.map(reader)
    }
}
