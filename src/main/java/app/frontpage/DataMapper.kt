/*
 * Bridges Apollo's mapper interface to FrontPageContentQuery.Data.map, which turns a response
 * reader into the query's typed result.
 */
package app.frontpage

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataMapper : ResponseFieldMapper<FrontPageContentQuery.Data> {
  override fun map(responseReader: ResponseReader): FrontPageContentQuery.Data = FrontPageContentQuery.Data.map(responseReader)
}
