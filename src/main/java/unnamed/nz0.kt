package unnamed

/**
 * resumeWith takes Any?, so the type T is not enforced on the result.
 */
public interface nz0<in T> {
    public val context: pz0

    public fun resumeWith(result: Any?)
}
