package com.bytedance.topgo.xiaomi.bean

/** No caller reads a field of this answer. */
class MiCasCallbackBean
