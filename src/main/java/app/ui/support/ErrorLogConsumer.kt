/*
 * Prints a failed subscription's stack trace and does nothing else.
 */
package app.ui.support

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        error.printStackTrace()
    }
}
