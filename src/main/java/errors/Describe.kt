package errors

/** The text an error is reported with: its class and message, and those of its causes. */
fun Throwable.describe(): String {
    val parts = generateSequence(this) { it.cause }.take(5).map { it.toString() }
    return parts.joinToString(" <- ")
}
