package com.bytedance.topgo.bean

/** No caller reads a field of this answer. */
class DisasterInfoBean
