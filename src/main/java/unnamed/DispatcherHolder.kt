package unnamed

public object DispatcherHolder {
    @JvmField
    public val DEFAULT_DISPATCHER: x31 = s31.q
}
