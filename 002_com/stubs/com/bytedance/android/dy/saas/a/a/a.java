// Stand-in for the material (launch params) SDK's result.
package com.bytedance.android.dy.saas.a.a;

import org.json.JSONObject;

public class a {
    /** Material id. */
    public String b;
    /** Player SDK app id. */
    public long c;
    /** Auth app id. */
    public String d;
    /** Player SDK licence path. */
    public String f;
    /** Security SDK licence path. */
    public String g;
    /** Whether the params are valid. */
    public boolean h;
    /** Extra settings. */
    public JSONObject i;
}
