package com.bytedance.awemeopen.infra.base.net.mime

import org.json.JSONObject

/** A JSON object sent as UTF-8 "application/json". */
class JsonRequestBody(json: JSONObject) :
    ByteArrayRequestBody(MIME_JSON, json.toString().toByteArray(Charsets.UTF_8), null) {
    companion object {
        const val MIME_JSON = "application/json; charset=utf-8"
    }
}
