/*
 * Captures the generic type List of WsNotifyMsgBean for Gson, past type erasure.
 */
package unnamed

import com.bytedance.topgo.bean.WsNotifyMsgBean
import com.google.gson.reflect.TypeToken

class NotifyInfoListType : TypeToken<List<WsNotifyMsgBean>>()
