/*
 * Singleton that ends the login state by clearing the static flag that requestAutoLogin sets on
 * success.
 */
package com.ralvinex.manager;

import com.ralvinex.utils.BaseAnchorImpl;

public final class LoginStateManager {

    private static final LoginStateManager instance = new LoginStateManager();

    public static LoginStateManager getInstance() {
        return instance;
    }

    /**
     * 结束当前登录状态；保存的 uid 和 token 留给重新登录使用
     */
    public void clearState() {
        BaseAnchorImpl.sIsLoginSuccess = false;
    }
}
