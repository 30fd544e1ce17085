package app.result

/** The final result of a core operation, as handed to a CoreCallback. */
interface CoreResult
