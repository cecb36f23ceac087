package com.bytedance.awemeopen.servicesapi.network

/**
 * Request or response headers. A name may carry several values; names keep their first spelling
 * and are looked up ignoring case.
 */
class AoNetHeaders private constructor(private val values: Map<String, List<String>>) {

    /**
     * All values of name, or null when it is absent.
     */
    fun getHeader(name: String): List<String>? = values.entries.firstOrNull { it.key.equals(name, true) }?.value

    fun toMultimap(): Map<String, List<String>> = values

    override fun toString(): String = values.toString()

    class Builder(headers: Map<String, String>? = null) {
        private val values = LinkedHashMap<String, MutableList<String>>()

        init {
            headers?.let { addHeader(it) }
        }

        private fun keyOf(name: String): String = values.keys.firstOrNull { it.equals(name, true) } ?: name

        fun getHeader(name: String): List<String>? = values[keyOf(name)]

        /**
         * Adds each entry as one more value of its name.
         */
        fun addHeader(headers: Map<String, String>): Builder {
            headers.forEach { (name, value) -> values.getOrPut(keyOf(name)) { ArrayList() }.add(value) }
            return this
        }

        /**
         * Drops every value name had and sets value as its only one.
         */
        fun replaceHeader(name: String, value: String): Builder {
            values.remove(keyOf(name))
            values[name] = arrayListOf(value)
            return this
        }

        fun build(): AoNetHeaders = AoNetHeaders(values.mapValues { it.value.toList() })
    }
}
