package com.bytedance.awemeopen.infra.base.net.mime

/** "application/json" with no content, for POSTs that carry everything in the url and headers. */
class JsonEmptyBodyRequestBody : ByteArrayRequestBody(JsonRequestBody.MIME_JSON, ByteArray(0), null)
