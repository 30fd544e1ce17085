package app.frontpage

import app.frontpage.RecipeQuery.ApplianceImage
import h3.ResponseReader

/**
 * Adapts ApplianceImage.map to a plain function so it can be passed as a reader.
 */
object ItemReader : Function1<ResponseReader, ApplianceImage> {

    override fun invoke(reader: ResponseReader): ApplianceImage {
        return ApplianceImage.map(reader)
    }
}
