package app.frontpage

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Adapts RecipeQuery.HeroImage1.read to a function value for nested readers.
 */
object RelatedImageReader : Function1<ResponseReader, RecipeQuery.HeroImage1> {
    override fun invoke(reader: ResponseReader): RecipeQuery.HeroImage1 {
        return RecipeQuery.HeroImage1.invoke(reader)
    }
}
