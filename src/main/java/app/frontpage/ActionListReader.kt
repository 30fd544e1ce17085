/*
 * Reads one list element as an object, handing its nested reader to ActionReader to build a
 * RecipeInstruction.
 */
package app.frontpage

import app.frontpage.RecipeQuery.RecipeInstruction
import com.apollographql.apollo.api.internal.ResponseReader

object ActionListReader : Function1<ResponseReader.ListItemReader, RecipeInstruction> {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): RecipeInstruction {
        return listItemReader.readObject(ActionReader)
    }
}
