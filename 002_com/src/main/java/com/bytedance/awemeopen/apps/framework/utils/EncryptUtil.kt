package com.bytedance.awemeopen.apps.framework.utils

import android.util.Base64
import com.bytedance.awemeopen.infra.base.env.AoEnv
import org.json.JSONObject
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Builds the MaaS token: the SDK's identity, encrypted for the content server. */
object EncryptUtil {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16

    /**
     * The device id, host app id, SDK version and time as JSON, AES-128-CBC encrypted under a key
     * derived (SHA-256) from the host app id; the random IV is prepended, and the whole is Base64
     * (no wrap). Empty if the platform lacks the cipher.
     */
    fun encryptWithAES(): String {
        return try {
            val hostAid = AoEnv.getHostAid()
            val plain = JSONObject().apply {
                put("device_id", AoEnv.getDeviceId())
                put("host_aid", hostAid)
                put("sdk_version", AoEnv.getSdkVersionName3Digit())
                put("timestamp", System.currentTimeMillis() / 1000)
            }.toString()
            val key = MessageDigest.getInstance("SHA-256").digest(hostAid.toByteArray(Charsets.UTF_8)).copyOf(16)
            val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            val encrypted = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
            Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
        } catch (e: java.security.GeneralSecurityException) {
            ""
        }
    }
}
