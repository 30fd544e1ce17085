package recipedetails

/** The state of a screen's content: loading, failed with a message, or loaded with its data. */
sealed class ViewState<T>(val data: T? = null, val message: String? = null) {
    class Loading<T> : ViewState<T>()
    class Error<T>(message: String?) : ViewState<T>(message = message)
    class Success<T>(data: T) : ViewState<T>(data)
}
