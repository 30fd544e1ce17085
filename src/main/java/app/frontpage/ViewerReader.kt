/*
 * Wraps Video's invoke as a Function1 so it can be passed as a reader function.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Video
import com.apollographql.apollo.api.internal.ResponseReader

object ViewerReader : Function1<ResponseReader, Video> {

    override fun invoke(reader: ResponseReader): Video {
        return Video.invoke(reader)
    }
}
