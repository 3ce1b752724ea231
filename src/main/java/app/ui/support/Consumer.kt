package app.ui.support

/** The app's name for RxJava's Consumer. */
typealias Consumer<T> = io.reactivex.functions.Consumer<T>
