package cn.garberio.appcore.extention

import android.os.Build

/** 手机型号 */
val phoneModel: String
    get() = Build.MODEL

/** 系统版本 */
val phoneRelease: String
    get() = Build.VERSION.RELEASE
