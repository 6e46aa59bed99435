/*
 * Polls the manager's handshake status every 500 ms on its own thread until the handshake
 * completes, times out, fails or quit is called. The time limit depends on the current dot's
 * protocolMode and is counted from construction, not from the start of run. Only a timeout leads
 * to further work. It adds one to infoBean.handshakeRetryDotCount, then either asks the manager to
 * move to another location or reconnect, or, once the limit is reached, reports a timeout after
 * all locations were tried.
 */
package com.bytedance.topgo.base.vpn;

import android.os.RemoteException;

import com.bytedance.topgo.bean.HandshakeStatusBean;
import com.bytedance.topgo.bean.VpnInfoBean;

import unnamed.TextHelper;
import unnamed.CommonUtils;
import unnamed.Analytics;

public class VpnHandshakeOperate implements Runnable {

    /**
     * Limit in whole seconds. run replaces it for protocolMode 0, 1 and 2 and keeps it for any
     * other mode.
     */
    private long maxIntervalSeconds = 15;
    /**
     * Volatile so that quit from another thread is seen by the loop. The check happens once per
     * iteration, so stopping can take up to one 500 ms sleep, and a stop leaves the result as INIT
     * with no follow-up.
     */
    private volatile boolean isQuit = false;

    private static String logTag = VpnHandshakeOperate.class.getSimpleName();
    private VpnManagerImpl manager;
    /**
     * The timeout window starts here, so any delay before run is scheduled uses up part of it.
     */
    private long startTime;
    private VpnInfoBean infoBean;
    private boolean isReConnect = false;

    private static final int HANDSHAKE_OPERATOR_INIT = 0;
    private static final int HANDSHAKE_OPERATOR_BEAN_IS_NULL = 1;
    private static final int HANDSHAKE_OPERATOR_SUCCESS = 2;
    private static final int HANDSHAKE_OPERATOR_TIMEOUT = 3;
    /**
     * With a limit of 3, the first and second timeouts on the same infoBean change location, and
     * the third reports a timeout after all locations.
     */
    public static final long MAX_HANDSHAKE_RETRY_DOT_COUNT = 3;

    public VpnHandshakeOperate(VpnManagerImpl manager, VpnInfoBean infoBean, boolean isReconnect) {
        this.manager = manager;
        this.infoBean = infoBean;
        this.startTime = System.currentTimeMillis();
        this.isReConnect = isReconnect;
    }

    /**
     * A fresh connect records failure in the status entity's status, while a reconnect records it
     * in the reconnect status. Any exception is printed and swallowed.
     */
    private void changeLocation() {
        try {
            if (!isReConnect) {
                CommonUtils.logInfo(logTag, "connectVpn by changeLocation with HandshakeOperate");
                VpnInfoBean vpnInfoBean = manager.changeLocation(infoBean);
                CommonUtils.logDebug(logTag);
                if (vpnInfoBean.getEntity().getStatus() != ConnStatus.ConnStatusSuccess) {
                    manager.getVpnStatus().getEntity().setStatus(ConnStatus.ConnBreakTryAllLocation);
                }
            } else {
                VpnInfoBean vpnInfoBean = manager.tryReConnectVpn(infoBean);
                CommonUtils.logDebug(logTag);
                if (vpnInfoBean.getEntity().getStatus() != ConnStatus.ConnStatusSuccess) {
                    manager.getVpnStatus().getEntity().setReConnectStatus(ConnStatus.ConnBreakTryAllLocation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats the input as nanoseconds: 1,234,567,890 ns becomes 1234 ms, formatted as "1s 234ms".
     */
    private String formatConstTime(long constTimeNs) {
        long constTime = constTimeNs / 1000000;
        return String.format("%ds %dms", constTime / 1000, constTime % 1000);
    }

    public void quit() {
        isQuit = true;
    }

    @Override
    public void run() {
        int handshakeResult = HANDSHAKE_OPERATOR_INIT;

        if (infoBean.getLocation().currentDotBean.protocolMode == 2) {
            maxIntervalSeconds = 15;
        } else if (infoBean.getLocation().currentDotBean.protocolMode == 0) {
            maxIntervalSeconds = 9;
        } else if (infoBean.getLocation().currentDotBean.protocolMode == 1) {
            maxIntervalSeconds = 6;
        }

        while (!isQuit) {
            try {
                HandshakeStatusBean bean;
                try {
                    // A failure to read the status ends polling with INIT, so no location change
                    // follows.
                    bean = this.manager.getHandshakeStatus();
                } catch (Exception e) {
                    CommonUtils.logError(logTag, " (wg0) [-] failed to getHandshakeStatus", e);
                    handshakeResult = HANDSHAKE_OPERATOR_INIT;
                    break;
                }
                if (bean == null) {
                    CommonUtils.logError(logTag, " (wg0) [-] null == bean", null);
                    handshakeResult = HANDSHAKE_OPERATOR_BEAN_IS_NULL;
                    break;
                }

                // Used only in log lines, and it is computed before the completion check.
                long costTime = bean.getCompleteTime() - bean.getSendTime();

                // Success needs both the send flag and the complete flag; it also clears the
                // "vstats.xml" record through Analytics.
                if (bean.isSend() && bean.isComplete()) {
                    CommonUtils.logInfo(logTag, " (wg0) [+] handshake complete, costTime=" + formatConstTime(costTime) + ", " + bean);
                    handshakeResult = HANDSHAKE_OPERATOR_SUCCESS;
                    Analytics.clear("vstats.xml");
                    break;
                }
                // Integer division truncates: 8999 ms elapsed gives 8 s, which is still under a 9
                // s limit.
                long cost = (System.currentTimeMillis() - startTime) / 1000;
                if (cost >= maxIntervalSeconds) {
                    CommonUtils.logError(logTag, " (wg0) [-] handshakeStat timeout", null);
                    handshakeResult = HANDSHAKE_OPERATOR_TIMEOUT;
                    break;
                }

                CommonUtils.logInfo(logTag, " (wg0) [+] handshake don't complete, costTime=" + formatConstTime(costTime) +
                        " isSend = " + bean.isSend() + " isComplete = " + bean.isComplete());
                Thread.sleep(500);
            } catch (Exception e) {
                CommonUtils.logError(logTag, "[-] failed to vpnHandshakeOperator", e);
                handshakeResult = HANDSHAKE_OPERATOR_INIT;
                break;
            }
        }

        if (handshakeResult == HANDSHAKE_OPERATOR_TIMEOUT) {
            // The count is kept on the shared infoBean, so it builds up across operators created
            // with the same bean.
            infoBean.handshakeRetryDotCount += 1;
            CommonUtils.logInfo(logTag, TextHelper.newBuilderFromString(" (wg0) [+] handshake notifyTime, need change location and try handshakeRetryDotCount = ").append(infoBean.handshakeRetryDotCount).toString());
            try {
                if (infoBean.handshakeRetryDotCount < MAX_HANDSHAKE_RETRY_DOT_COUNT) {
                    changeLocation();
                } else {
                    try {
                        manager.connectTimeoutAfterTryAllLocation(isReConnect);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                CommonUtils.logError(logTag, "[-] failed to connetc", e);
            }
        }
    }
}
