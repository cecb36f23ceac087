// Stand-in for the Bdp framework's BdpPluginService: a service interface that BdpRuntimeProvider
// lists. The project calls none of its methods.
package com.bytedance.bdp.bdpbase.core;

import com.bytedance.bdp.bdpbase.a.c;

public interface BdpPluginService extends c {
}
