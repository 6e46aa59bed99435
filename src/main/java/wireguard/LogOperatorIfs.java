package wireguard;

/**
 * The tunnel's log sink: an implementation may be passed to Wireguard.tunnelInit, which writes each log line to it.
 */
public interface LogOperatorIfs {
    long     write(byte[]  p) throws Exception;
}
