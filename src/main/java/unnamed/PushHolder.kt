package unnamed

/** Whether the system push channel was set up (once per process, when the SDK config enables it). */
object PushHolder {
    @JvmField
    val instance: Flag = SingleFlag()
}
