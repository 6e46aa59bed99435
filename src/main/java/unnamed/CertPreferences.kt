package unnamed

/** The store of the user's certificate state; opened at the main screen's start. */
class CertPreferences
