/*
 * Reads one list element as an object, using ImageReader to build a Mood from it.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Mood
import com.apollographql.apollo.api.internal.ResponseReader

object ImageListReader : Function1<ResponseReader.ListItemReader, Mood> {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): Mood {
        return listItemReader.readObject(ImageReader)
    }
}
