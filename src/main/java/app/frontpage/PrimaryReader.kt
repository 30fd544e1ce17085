package app.frontpage

/**
 * Adapts RecipeQuery.Beverage2.read to a function value for nested readers.
 */
object PrimaryReader : Function1<h3.o_2, RecipeQuery.Beverage2> {
    override fun invoke(reader: h3.o_2): RecipeQuery.Beverage2 {
        return RecipeQuery.Beverage2.read(reader)
    }
}
