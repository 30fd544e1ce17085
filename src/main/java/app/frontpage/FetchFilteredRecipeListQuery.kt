package app.frontpage

class FetchFilteredRecipeListQuery(
  val query: f3.h_2<String?> = f3.h_2.c.a()
) : f3.l_2<FetchFilteredRecipeListQuery.Data, FetchFilteredRecipeListQuery.Data, f3.j_2.c_2> {
  override fun a(): String = OPERATION_ID

  override fun b(): h3.m_2<Data> = object : h3.m_2<Data> {
    override fun a(responseReader: h3.o_2): Data = Data.fromResponse(responseReader)
  }

  override fun c(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: f3.p_2
  ): ak.h_2 =
      h3.h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun d(): String = QUERY_DOCUMENT

  /**
   * Equality and hash depend only on the query input, so two instances with the same input count
   * as the same operation, for example when used as a map key.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FetchFilteredRecipeListQuery) return false

    if (query != other.query) return false

    return true
  }

  override fun f(): f3.j_2.c_2 = variables

  /**
   * The raw data is returned unchanged; this operation applies no wrapping to the parsed result.
   */
  override fun e(data: Data): Data = data

  override fun hashCode(): Int = query.hashCode()

  override fun name(): f3.k_2 = OPERATION_NAME

  override fun toString(): String = "FetchFilteredRecipeListQuery(query=$query)"

  @Transient
  private val variables: f3.j_2.c_2 = object : f3.j_2.c_2 {
    override fun b(): h3.f_2 {
      return object : h3.f_2 {
        override fun a(writer: h3.g_2) {
          // The flag on the optional input decides whether the variable is written at all; when it
          // is unset, "query" is omitted from the variables instead of being sent as null. The map
          // built in c() follows the same rule so both views agree.
          if (query.b) {
            writer.a("query", query.a)
          }
        }
      }
    }

    override fun c(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (query.b) {
        result["query"] = query.a
      }
      return result
    }
  }

  class HeroImage(
    val __typename: String,
    val _doc: String
  ) {
    fun marshaller(): h3.n_2 = h3.n_2 { writer ->
      writer.e(RESPONSE_FIELDS[0], __typename)
      writer.e(RESPONSE_FIELDS[1], _doc)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is HeroImage) return false

      if (__typename != other.__typename) return false
      if (_doc != other._doc) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      return result
    }

    override fun toString(): String = "HeroImage(__typename=$__typename, _doc=$_doc)"

    companion object {
      val RESPONSE_FIELDS: Array<f3.n_2> = arrayOf(
          f3.n_2.g.e("__typename", "__typename", null, false,
              null),
          f3.n_2.g.e("_doc",
              "_doc", null, false, null)
      )

      fun fromResponse(reader: h3.o_2): HeroImage {
        // __typename and _doc are declared non-null in RESPONSE_FIELDS, so a missing value throws
        // here instead of producing a partial HeroImage.
        val typename = reader.b(RESPONSE_FIELDS[0])!!
        val doc = reader.b(RESPONSE_FIELDS[1])!!
        return HeroImage(
          __typename = typename,
          _doc = doc
        )
      }
    }
  }

  class Mood(
    val __typename: String,
    val _doc: String,
    val title: String
  ) {
    fun marshaller(): h3.n_2 = h3.n_2 { writer ->
      writer.e(RESPONSE_FIELDS[0], __typename)
      writer.e(RESPONSE_FIELDS[1], _doc)
      writer.e(RESPONSE_FIELDS[2], title)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Mood) return false

      if (__typename != other.__typename) return false
      if (_doc != other._doc) return false
      if (title != other.title) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      result = 31 * result + title.hashCode()
      return result
    }

    override fun toString(): String = "Mood(__typename=$__typename, _doc=$_doc, title=$title)"

    companion object {
      val RESPONSE_FIELDS: Array<f3.n_2> = arrayOf(
          f3.n_2.g.e("__typename", "__typename", null, false,
              null),
          f3.n_2.g.e("_doc",
              "_doc", null, false, null),
          f3.n_2.g.e("title",
              "title", null, false, null)
      )

      fun fromResponse(reader: h3.o_2): Mood {
        val typename = reader.b(RESPONSE_FIELDS[0])!!
        val doc = reader.b(RESPONSE_FIELDS[1])!!
        val title = reader.b(RESPONSE_FIELDS[2])!!
        return Mood(
          __typename = typename,
          _doc = doc,
          title = title
        )
      }
    }
  }

  class Seasonality(
    val __typename: String,
    val _doc: String,
    val title: String
  ) {
    fun marshaller(): h3.n_2 = h3.n_2 { writer ->
      writer.e(RESPONSE_FIELDS[0], __typename)
      writer.e(RESPONSE_FIELDS[1], _doc)
      writer.e(RESPONSE_FIELDS[2], title)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Seasonality) return false

      if (__typename != other.__typename) return false
      if (_doc != other._doc) return false
      if (title != other.title) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      result = 31 * result + title.hashCode()
      return result
    }

    override fun toString(): String = "Seasonality(__typename=$__typename, _doc=$_doc, title=$title)"

    companion object {
      val RESPONSE_FIELDS: Array<f3.n_2> = arrayOf(
          f3.n_2.g.e("__typename", "__typename", null, false,
              null),
          f3.n_2.g.e("_doc",
              "_doc", null, false, null),
          f3.n_2.g.e("title",
              "title", null, false, null)
      )

      fun fromResponse(reader: h3.o_2): Seasonality {
        val typename = reader.b(RESPONSE_FIELDS[0])!!
        val doc = reader.b(RESPONSE_FIELDS[1])!!
        val title = reader.b(RESPONSE_FIELDS[2])!!
        return Seasonality(
          __typename = typename,
          _doc = doc,
          title = title
        )
      }
    }
  }

  class Recipe2(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val heroImage: HeroImage?,
    val mood: List<Mood>?,
    val seasonality: List<Seasonality>?
  ) {
    fun marshaller(): h3.n_2 = h3.n_2 { writer ->
      writer.e(RESPONSE_FIELDS[0], __typename)
      writer.e(RESPONSE_FIELDS[1], _doc)
      writer.e(RESPONSE_FIELDS[2], title)
      // A null heroImage passes a null marshaller, so the field is written as null rather than
      // skipped.
      writer.b(RESPONSE_FIELDS[3], heroImage?.marshaller())
      writer.c(RESPONSE_FIELDS[4], mood) { value, listItemWriter ->
        value?.forEach { listItemWriter.a(it.marshaller()) }
      }
      writer.c(RESPONSE_FIELDS[5], seasonality) { value, listItemWriter ->
        value?.forEach { listItemWriter.a(it.marshaller()) }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Recipe2) return false

      if (__typename != other.__typename) return false
      if (_doc != other._doc) return false
      if (title != other.title) return false
      if (heroImage != other.heroImage) return false
      if (mood != other.mood) return false
      if (seasonality != other.seasonality) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      result = 31 * result + (title?.hashCode() ?: 0)
      result = 31 * result + (heroImage?.hashCode() ?: 0)
      result = 31 * result + (mood?.hashCode() ?: 0)
      result = 31 * result + (seasonality?.hashCode() ?: 0)
      return result
    }

    /**
     * Prints "Recipe" rather than the class name Recipe2, matching the GraphQL alias rather than
     * the Kotlin type.
     */
    override fun toString(): String =
        "Recipe(__typename=$__typename, _doc=$_doc, title=$title, heroImage=$heroImage, mood=$mood, seasonality=$seasonality)"

    companion object {
      /**
       * The order of this array is the index contract used by both marshaller and fromResponse;
       * inserting or reordering a field shifts RESPONSE_FIELDS[n] in both places and must be
       * mirrored there.
       */
      val RESPONSE_FIELDS: Array<f3.n_2> = arrayOf(
          f3.n_2.g.e("__typename", "__typename", null, false,
              null),
          f3.n_2.g.e("_doc",
              "_doc", null, false, null),
          f3.n_2.g.e("title",
              "title", null, true, null),
          f3.n_2.g.d("heroImage",
              "heroImage", null, true, null),
          f3.n_2.g.c("mood",
              "mood", null, true, null),
          f3.n_2.g.c("seasonality",
              "seasonality", null, true, null)
      )

      fun fromResponse(reader: h3.o_2): Recipe2 {
        val typename = reader.b(RESPONSE_FIELDS[0])!!
        val doc = reader.b(RESPONSE_FIELDS[1])!!
        // Title is optional in the schema declaration above, so no non-null assertion is applied.
        val title = reader.b(RESPONSE_FIELDS[2])
        val heroImage = reader.c<HeroImage>(RESPONSE_FIELDS[3]) { reader ->
          HeroImage.fromResponse(reader)
        }
        // Unlike the top-level recipe list, a null item inside mood is not tolerated: the it!!
        // mapping throws on any null element, while a missing or null mood list as a whole yields
        // null.
        val mood = reader.d<Mood>(RESPONSE_FIELDS[4]) { reader ->
          reader.a { reader ->
            Mood.fromResponse(reader)
          }
        }?.map { it!! }
        // Same rule as mood: the list itself may be null, but each element must be present or the
        // mapping throws.
        val seasonality = reader.d<Seasonality>(RESPONSE_FIELDS[5]) { reader ->
          reader.a { reader ->
            Seasonality.fromResponse(reader)
          }
        }?.map { it!! }
        return Recipe2(
          __typename = typename,
          _doc = doc,
          title = title,
          heroImage = heroImage,
          mood = mood,
          seasonality = seasonality
        )
      }
    }
  }

  /**
   * Data from the response after executing this GraphQL operation
   */
  class Data(
    val recipe: List<Recipe2?>
  ) : f3.j_2.b_2 {
    override fun a(): h3.n_2 = h3.n_2 { writer ->
      writer.c(RESPONSE_FIELDS[0], recipe) { value, listItemWriter ->
        value?.forEach { listItemWriter.a(it?.marshaller()) }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      if (recipe != other.recipe) return false

      return true
    }

    override fun hashCode(): Int = recipe.hashCode()

    override fun toString(): String = "Data(recipe=$recipe)"

    companion object {
      /**
       * The Kotlin-side name "recipe" is an alias for the server field ioCentro_multiRecipes,
       * matching "recipe: ioCentro_multiRecipes" in QUERY_DOCUMENT. The "q" argument is bound to
       * the query variable and "p" is sent as a literal string, so both must stay in step with the
       * document text.
       */
      val RESPONSE_FIELDS: Array<f3.n_2> = arrayOf(
          f3.n_2.g.c("recipe",
              "ioCentro_multiRecipes", mapOf<String, Any?>(
              "q" to mapOf<String, Any?>(
                  "kind" to "Variable",
                  "variableName" to "query"
              ),
              "p" to "{ limit: -1 }"
          ), false, null)
      )

      /**
       * The top-level list is declared non-null, so a response without "recipe" fails here with a
       * NullPointerException. Elements stay nullable, so a null recipe entry is kept in the list
       * as null rather than rejected.
       */
      fun fromResponse(reader: h3.o_2): Data {
        val recipe = reader.d<Recipe2>(RESPONSE_FIELDS[0]) { reader ->
          reader.a { reader ->
            Recipe2.fromResponse(reader)
          }
        }
        return Data(
          recipe = recipe!!
        )
      }
    }
  }

  companion object {
    /**
     * Identifier sent in place of or alongside the document when persisted queries are enabled; it
     * has to change whenever QUERY_DOCUMENT changes.
     */
    val OPERATION_ID: String =
        "3e58dc7f15daeca6dd2508ed2a35a76fc60bb0b97575916435767774033274ac"

    /**
     * The margin prefix "|" is stripped by trimMargin, and the result is then passed through
     * h3.k_2.a before use. ${'$'} yields a literal dollar sign so Kotlin does not treat $query as
     * string interpolation.
     */
    val QUERY_DOCUMENT: String = h3.k_2.a(
        """
        |query FetchFilteredRecipeListQuery(${'$'}query: String) {
        |  recipe: ioCentro_multiRecipes(q: ${'$'}query, p: "{ limit: -1 }") {
        |    __typename
        |    _doc
        |    title
        |    heroImage {
        |      __typename
        |      _doc
        |    }
        |    mood {
        |      __typename
        |      _doc
        |      title
        |    }
        |    seasonality {
        |      __typename
        |      _doc
        |      title
        |    }
        |  }
        |}
        """.trimMargin())

    private val OPERATION_NAME: f3.k_2 = object : f3.k_2 {
      override fun name(): String = "FetchFilteredRecipeListQuery"
    }
  }
}
