package app.frontpage

/**
 * Adapts RecipeQuery.RelatedHeroImage.read to a function value for nested readers.
 */
object LinkReader : Function1<h3.o_2, RecipeQuery.RelatedHeroImage> {
    override fun invoke(reader: h3.o_2): RecipeQuery.RelatedHeroImage {
        return RecipeQuery.RelatedHeroImage.read(reader)
    }
}
