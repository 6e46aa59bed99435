package unnamed

/**
 * A protobuf writer that fills its buffer back to front (protobuf's own BinaryWriter is not public).
 */
abstract class BinaryWriter {
    abstract val totalBytesWritten: Int

    abstract fun writeVarint32(value: Int)

    abstract fun writeTag(fieldNumber: Int, wireType: Int)
}
