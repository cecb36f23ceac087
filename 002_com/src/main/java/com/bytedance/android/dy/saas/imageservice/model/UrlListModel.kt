package com.bytedance.android.dy.saas.imageservice.model

/** Model the loader builds from a list of url strings; loaded like any UrlModel. */
class UrlListModel(urls: List<String>) : UrlModel(urls)
