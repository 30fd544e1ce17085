package app.frontpage

import app.frontpage.RecipeQuery.Video
import h3.ResponseReader

/**
 * Adapts Video.map to a plain function for use as an object reader.
 */
object ViewerReader : Function1<ResponseReader, Video> {

    override fun invoke(reader: ResponseReader): Video {
        return Video.map(reader)
    }
}
