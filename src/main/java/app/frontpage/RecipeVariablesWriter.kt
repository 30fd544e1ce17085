/*
 * Writes RecipeQuery's id and query inputs into a GraphQL request, skipping each one that is not
 * defined, so the server sees only the inputs the caller set.
 */
package app.frontpage

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

internal class RecipeVariablesWriter(private val recipeQuery: RecipeQuery) :
    InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
        if (recipeQuery.id.defined) {
            writer.writeString("id", recipeQuery.id.value as String?)
        }
        if (recipeQuery.query.defined) {
            writer.writeString("query", recipeQuery.query.value as String?)
        }
    }
}
