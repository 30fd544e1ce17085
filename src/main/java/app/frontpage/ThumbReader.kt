/*
 * Wraps HeroImage's invoke as a Function1 so it can be passed as a reader function.
 */
package app.frontpage

import app.frontpage.RecipeQuery.HeroImage
import com.apollographql.apollo.api.internal.ResponseReader

object ThumbReader : Function1<ResponseReader, HeroImage> {

    override fun invoke(reader: ResponseReader): HeroImage {
        return HeroImage.invoke(reader)
    }
}
