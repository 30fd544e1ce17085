package app.frontpage

import app.frontpage.RecipeQuery.HeroImage
import h3.ResponseReader

/**
 * Adapts HeroImage.map to a plain function for use as an object reader.
 */
object ThumbReader : Function1<ResponseReader, HeroImage> {

    override fun invoke(reader: ResponseReader): HeroImage {
        return HeroImage.map(reader)
    }
}
