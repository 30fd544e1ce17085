package app.frontpage

import h3.InputFieldMarshaller
import h3.InputFieldWriter

internal class VariablesWriter(private val recipeQuery: RecipeQuery) :
    InputFieldMarshaller {
    /**
     * Only defined inputs are written, so an unset variable is omitted rather than sent as null.
     */
    override fun marshal(writer: InputFieldWriter) {
        if (recipeQuery.idInput.defined) {
            // A defined input may still hold null, which is written as an explicit null.
            writer.writeString("id", recipeQuery.idInput.value as String?)
        }
        if (recipeQuery.queryInput.defined) {
            writer.writeString("query", recipeQuery.queryInput.value as String?)
        }
    }
}
