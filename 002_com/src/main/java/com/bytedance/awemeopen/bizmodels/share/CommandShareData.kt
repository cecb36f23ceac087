/*
 * Gson-mapped share command and token template; both default to empty strings when the JSON omits
 * them.
 */
package com.bytedance.awemeopen.bizmodels.share

import com.google.gson.annotations.SerializedName

class CommandShareData {

    @SerializedName("command")
    var command: String = ""

    @SerializedName("token_template")
    var tokenTemplate: String = ""
}
