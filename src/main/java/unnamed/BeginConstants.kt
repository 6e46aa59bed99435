package unnamed

interface BeginConstants {
    companion object {
        fun begin() = 0

        /**
         * Holds 0, computed once when the companion is initialized.
         */
        val begin = begin()
    }

    object Flags {
        /**
         * Mutable process-wide switch that starts as false.
         */
        var enabled = false

        /** The "on" value of a flag parameter (the CAS login's renew). */
        const val FLAG_ON = true
    }
}
