package com.ixberel.media17.fragment.register.model

/**
 * Declaration order fixes ordinal and compareTo, so inserting or reordering entries changes both.
 */
enum class RegisterSteps {
    CREATE_USER,            // 創建使用者
    SETUP_PASSWORD,         // 設置密碼?
    FB_CREATE_USER,         // 透過 FACEBOOK 登入
    BIND_PHONE,             // 綁定電話
    VERIFY_CODE,            // 驗證簡訊
    EMAIL_OPT_IN,           // 確認 email 是否使用
    FINISH,                 // 登入完成
    FINISH_WITH_EXCEPTION   // 登入完成但是有例外
}
