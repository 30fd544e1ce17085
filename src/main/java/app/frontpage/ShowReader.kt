package app.frontpage

/**
 * Adapts RecipeQuery.InstructionImage.read to a function value for nested readers.
 */
object ShowReader : Function1<h3.o_2, RecipeQuery.InstructionImage> {
    override fun invoke(reader: h3.o_2): RecipeQuery.InstructionImage {
        return RecipeQuery.InstructionImage.read(reader)
    }
}
