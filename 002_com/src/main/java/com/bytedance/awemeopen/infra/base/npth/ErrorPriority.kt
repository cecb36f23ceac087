package com.bytedance.awemeopen.infra.base.npth

/** Severity of a custom exception report; p0 is the most severe. */
enum class ErrorPriority {
    p0,
    p1,
    p2
}
