/*
 * Lists six outcomes an operation can report, from success to error.
 */
package app.status

enum class ResultStatus
{
    SUCCESS, DUPLICATED, WRONG, NOT_SET, NOT_DOCUMENTED, ERROR
}
