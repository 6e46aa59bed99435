package com.bytedance.topgo.bean

/** A feedback category: the type sent with the feedback and its label. */
class FeedbackProblemBean(val type: Int, val title: String, var selected: Boolean = false)
