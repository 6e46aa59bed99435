package com.bytedance.topgo.bean

import java.io.Serializable

/** No caller reads a field of this answer; it is passed on whole. */
class MfaTypeBean : Serializable
