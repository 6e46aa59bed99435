/*
 * Callback contract for a tunnel device: connection state, fd protection, reconnect, close, packet
 * I/O.
 */
package wireguard;

public interface TunOperatorIfs {
    boolean  isNetConnect();
    boolean  protectFd(long fd);
    void     reConnect();
    void     close();
    byte[]   read() throws Exception;
    long     write(byte[]  p, long n) throws Exception;
}
