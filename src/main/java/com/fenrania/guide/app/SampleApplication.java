/*
 * Tinker application shell whose no-argument constructor names BaseApp as the delegate that
 * receives lifecycle calls, enables every patch type and turns off load verification.
 */
package com.fenrania.guide.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 *
 * 将Application注册改为TinkerApplication的字节码加载形式
 * tinkerFlags, tinker支持的类型
 * delegateClassName, Application的代理类
 * loaderClassName, 用来加载补丁Application的加载类
 * tinkerLoadVerifyFlag, 是否进行tinker的校验
 */
public class SampleApplication extends TinkerApplication {
    public SampleApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.fenrania.guide.app.BaseApp",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
