// Stand-in for the Bdp framework's BdpAppProvider: what a module (here BdpRuntimeProvider)
// registers with the framework: its apps, its services, and for each service interface name the
// class that implements it.
package com.bytedance.bdp.bdpbase.manager;

import com.bytedance.bdp.bdpbase.core.BdpApp;
import com.bytedance.bdp.bdpbase.service.ServiceClassInfo;
import com.bytedance.bdp.bdpbase.service.ServiceInfo;

import java.util.List;
import java.util.Map;

public interface BdpAppProvider {

    List<Class<? extends BdpApp>> getBdpApps();

    List<ServiceInfo> getServiceList();

    /** Service interface's fully qualified name -> its implementation. */
    Map<String, ServiceClassInfo> getServiceClassMap();
}
