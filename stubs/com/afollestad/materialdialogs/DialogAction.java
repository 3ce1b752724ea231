// Stand-in for material-dialogs 0.9 (served only with the old Android support library, which is not
// served here): only the members this app calls.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
