package com.bytedance.awemeopen.apps.framework.framework

/** An SDK activity that only hosts a fragment or layout: no view model of its own. */
abstract class AosSimpleBaseActivity : AosBaseActivity()
