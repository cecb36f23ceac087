// Stand-in for the Bdp framework's service marker interface (obfuscated name c): every service
// interface that the service manager hands out extends it.
package com.bytedance.bdp.bdpbase.a;

public interface c {
}
