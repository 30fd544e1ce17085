package app.base

/** A part of the app core; its elements are the pieces other parts plug in. */
interface Component {
    interface Element
}
