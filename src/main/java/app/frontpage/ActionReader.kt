/*
 * Wraps RecipeInstruction's invoke as a Function1, so it can be passed where a reader function is
 * expected.
 */
package app.frontpage

import app.frontpage.RecipeQuery.RecipeInstruction
import com.apollographql.apollo.api.internal.ResponseReader

object ActionReader : Function1<ResponseReader, RecipeInstruction> {

    override fun invoke(reader: ResponseReader): RecipeInstruction {
        return RecipeInstruction.invoke(reader)
    }
}
