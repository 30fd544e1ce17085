/*
 * Wraps Mood's invoke as a Function1, so ImageListReader can hand it to readObject.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Mood
import com.apollographql.apollo.api.internal.ResponseReader

object ImageReader : Function1<ResponseReader, Mood> {

    override fun invoke(reader: ResponseReader): Mood {
        return Mood.invoke(reader)
    }
}
