package com.syrodex.android.receive;

import cn.jpush.android.service.JCommonService;

/**
 * Subclasses JPush's JCommonService without adding or overriding anything, so it behaves exactly
 * as the SDK's base service.
 */
public class PushService extends JCommonService {
}
