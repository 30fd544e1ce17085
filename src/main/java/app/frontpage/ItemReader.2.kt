package app.frontpage

/**
 * Adapts RecipeQuery.BeverageParameters.read to a function value for nested readers.
 */
object ItemReader : Function1<h3.o_2, RecipeQuery.BeverageParameters> {
    override fun invoke(reader: h3.o_2): RecipeQuery.BeverageParameters {
        return RecipeQuery.BeverageParameters.read(reader)
    }
}
