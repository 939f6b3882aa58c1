package com.privorix.push.jiguang;

import cn.jpush.android.service.JCommonService;

/**
 * jpush-core 所需的 JCommonService 子类,无业务逻辑。
 */
public class DdxJCommonService extends JCommonService {
}
