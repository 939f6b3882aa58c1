// Stand-in for the uni-app host SDK (not served by any registry here): base of a native module;
// the host sets the instance the module runs in.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
