// Stand-in for the Bdp framework's BdpApp: the type of the apps a BdpAppProvider lists
// (BdpRuntimeProvider lists none).
package com.bytedance.bdp.bdpbase.core;

public interface BdpApp {
}
