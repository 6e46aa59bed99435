package com.bytedance.topgo.base.diagnose

enum class DiagnoseResultType { ITEM_SUCCESS, ITEM_FAIL }
