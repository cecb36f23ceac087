// Stand-in for the install SDK's level of common network params.
package com.bytedance.bdinstall;

public enum Level {
    L0
}
