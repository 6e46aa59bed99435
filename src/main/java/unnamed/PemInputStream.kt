package unnamed

import java.io.ByteArrayInputStream

/** Reads the PEM text of a PemStringBuffer (for CertificateFactory). */
class PemInputStream(buffer: PemStringBuffer) : ByteArrayInputStream(buffer.bytes)
